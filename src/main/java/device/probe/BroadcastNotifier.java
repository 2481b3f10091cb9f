/*
 * Turns each write into a broadcast with ACTION, addressed by setPackage to this app alone,
 * carrying the code and element as extras that a receiver reads back by EXTRA_CODE and
 * EXTRA_ELEMENT.
 */
package device.probe;

import android.content.Context;
import android.content.Intent;

/**
 * The Writer of every check: each write sends this app a broadcast with the code and the element.
 */
public final class BroadcastNotifier implements Writer {
    public static final String ACTION = "device.probe.DETECTION";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_ELEMENT = "element";

    public final Context context;
    public final FlagSource sink;

    public BroadcastNotifier(Context context, FlagSource sink) {
        this.context = context;
        this.sink = sink;
    }

    @Override
    public FlagSource getSink() {
        return this.sink;
    }

    @Override
    public void write(int code, String element) {
        // Because the intent names this app's package, a receiver registered as not exported still
        // receives it.
        Intent intent = new Intent(ACTION).setPackage(this.context.getPackageName());
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_ELEMENT, element);
        this.context.sendBroadcast(intent);
    }
}
