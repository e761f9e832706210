/*
 * Drives redraws of a particle view: each message invalidates the view and queues message 0 again
 * after 10 ms on the view's handler, so drawing repeats about every 10 ms.
 */
package app.ads.particles;

import android.os.Handler;
import android.os.Message;

import com.zjsoft.funnyad.effects.ParticlesView;

public class ParticleHandler extends Handler {
    public final ParticlesView view;

    public ParticleHandler(final ParticlesView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.invalidate();
        view.handler.sendEmptyMessageDelayed(0, 10);
    }
}
