package cn.obnotra.iov.app.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.obnotra.iov.app.webapi.task.SyncContactTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.cstonline.kartor3.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the phone's contacts to the server. Unless forced, contacts that did not change since the
 * last sync are not sent again.
 */
public class SynchronizeContactService {
    private static final String PREFS = "contact_sync";
    private static final String KEY_SYNCED = "synced_hash";

    public static void syncContact(final Context context, boolean force, final boolean showResult) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        SyncContactTask.BodyJO body = new SyncContactTask.BodyJO();
        body.contacts = readContacts(context);
        final String hash = Integer.toHexString(new Gson().toJson(body.contacts).hashCode());
        if (!force && hash.equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SYNCED, null))) {
            return;
        }
        VolleyRequestManager.getInstance().execute(true, new SyncContactTask(body,
                new MyAppServerTaskCallback<SessionQueryParams, SyncContactTask.BodyJO, SyncContactTask.ResJO>() {
                    @Override
                    public void onSuccess(SessionQueryParams q, SyncContactTask.BodyJO b, SyncContactTask.ResJO resJO) {
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SYNCED, hash).apply();
                        if (showResult) {
                            ToastUtils.show(context, context.getString(R.string.contact_sync_done));
                        }
                    }

                    @Override
                    public void onFailure(SessionQueryParams q, SyncContactTask.BodyJO b, SyncContactTask.ResJO resJO) {
                        if (showResult) {
                            ToastUtils.showFailure(context, resJO.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (showResult) {
                            ToastUtils.showFailure(context, context.getString(R.string.contact_sync_failed));
                        }
                    }
                }), null);
    }

    private static List<SyncContactTask.BodyJO.Contact> readContacts(Context context) {
        List<SyncContactTask.BodyJO.Contact> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    SyncContactTask.BodyJO.Contact contact = new SyncContactTask.BodyJO.Contact();
                    contact.name = cursor.getString(0);
                    contact.phone = cursor.getString(1);
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }
}
