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
                // The index moves on before the delete, so an item whose delete throws is skipped.
                screen.adapter.deleteItem(screen.selected.get(i++));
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
            // The handler hears of each item, deleted or not.
            Handler handler = screen.handler;
            if (handler != null)
                handler.sendEmptyMessage(1);
        }
    }
}
