/*
 * Relaunches the main game activity when a broadcast with the session action arrives; other
 * actions are ignored.
 */
package sjh.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GameReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action match ignores case.
        if (intent.getAction().equalsIgnoreCase("com.gd.session.action")) {
            Intent intentNew = new Intent(context, MainActivity.class);
            // 非 Activity 上下文启动 Activity 需要新任务标志
            intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentNew);
        }
    }
}
