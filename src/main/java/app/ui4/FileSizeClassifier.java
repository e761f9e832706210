package app.ui4;

public class FileSizeClassifier implements c.g.a.l0.c_2 {
    // 1 below 1 MB, 2 below 5 MB, 3 otherwise
    @Override
    public int a(int id, String url, String path, long size) {
        if (size < 1048576) {
            return 1;
        } else if (size < 5 * 1048576) {
            return 2;
        }
        return 3;
    }
}
