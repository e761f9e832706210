package app.download.parse;

public class SingletonHolder {
    public static SingletonHolder instance;

    /**
     * Creates the single instance on first call under the class lock; later calls return it
     * without locking.
     */
    public static SingletonHolder getInstance() {
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }

}
