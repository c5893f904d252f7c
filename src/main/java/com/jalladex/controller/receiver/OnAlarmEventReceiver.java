/*
 * Hands each alarm broadcast's Intent to the ReminderManager singleton for the receiving context
 * and does no work of its own.
 */
package com.jalladex.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalladex.controller.service.reminder.ReminderManager;

public class OnAlarmEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderManager.getInstance(context).onAlarmReceived(intent);
    }
}
