package app.download.page;

import android.os.Handler;

public class QueueWorker extends Thread {
    public final FinishedFragment screen;

    public QueueWorker(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void run() {
        int i = 0;
        while (i < screen.selected.size()) {
            try {
                screen.adapter.deleteItem(screen.selected.get(i));
                // Advance only after a successful delete; an Exception retries the same item.
                i++;
                Handler handler = screen.handler;
                if (handler != null)
                    handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                Handler handler = screen.handler;
                if (handler != null)
                    handler.sendEmptyMessage(1);
                // On an Error, notify the handler and clear the selection before rethrowing.
                screen.selected.clear();
                throw e;
            }
        }
    }
}
