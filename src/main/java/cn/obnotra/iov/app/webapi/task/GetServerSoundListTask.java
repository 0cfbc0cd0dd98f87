/*
 * A GET with no query at all, not even a session, so its params type is Void. Each entry in the
 * answer pairs a prompt type with a tone name.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * Which of the app's tones each kind of prompt plays.
 */
public class GetServerSoundListTask extends AppServerGetTask<Void, GetServerSoundListTask.ResJO> {

    public GetServerSoundListTask(AppServerGetTaskCallback<Void, ResJO> callback) {
        // null is the only value a Void can hold.
        super(null, callback);
    }

    @Override
    protected String getPath() {
        return "/common/sound/list";
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Sound> result;

        /** type: the prompt (as SoundPoolManager.playSound takes it); sound: the tone's name. */
        public static class Sound {
            public int type;
            public String sound;
        }
    }
}
