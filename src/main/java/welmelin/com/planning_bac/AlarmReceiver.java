/*
 * Turns each alarm broadcast into a revision reminder notification. onReceive copies the "nm"
 * (subject name) and "id" extras that Choose.start_alarm attaches. createNotification then posts a
 * notification whose text ends with that name and whose tap opens the day screen, with a custom
 * sound and vibration.
 */
package welmelin.com.planning_bac;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {

    String n_m;
    int idr;
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            n_m = bundle.getString("nm");
            idr = bundle.getInt("id");
        }
        createNotification(context);

    }


    // Create notification
    public void createNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, day.class), PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setTicker("")
                .setSmallIcon(R.drawable.ic_tsks)
                .setContentTitle(context.getString(R.string.revision_t))
                .setContentText(context.getString(R.string.revision_m)+" "+ n_m)
                .setContentIntent(intent);
        // If building the sound URI fails, the exception is swallowed and the notification is
        // still posted, without sound or vibration.
        try{
            Uri path = Uri.parse("android.resource://"+ context.getPackageName() + "/" + R.raw.alarmsound);
            long[] v = {500, 1000};
            builder.setSound(path).setVibrate(v);
        }
        catch (Exception e){
        }


        // A fixed id of 1 means each new alarm replaces the previous revision notification instead
        // of stacking.
        notificationManager.notify(1, builder.build());


    }
}
