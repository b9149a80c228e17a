package example;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumCallback;
import com.huawei.game.dev.gdp.android.sdk.api.forum.OpenForumManager;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitCallback;
import com.huawei.game.dev.gdp.android.sdk.api.init.PgsInitManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * The example game's screen: it starts the SDK with the game's credentials and then opens the
 * forum in portrait, as a game does.
 */
public class ExampleGameActivity extends Activity {
    static final String APP_ID = "example-app";
    static final String CLIENT_ID = "example-client";
    static final String CLIENT_SECRET = "example-secret";
    static final String PLAYER_TOKEN = "example-player-token";

    /** What the SDK's callbacks answered, in order. */
    final List<String> results = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MomentInitParam param = new MomentInitParam(this, APP_ID, CLIENT_ID, CLIENT_SECRET, PLAYER_TOKEN);
        PgsInitManager.getInstance().init(param, new PgsInitCallback() {
            @Override
            public void onSuccess(Response response) {
                report("init onSuccess", response);
                openForum();
            }

            @Override
            public void onFailure(Response response) {
                report("init onFailure", response);
            }
        });
    }

    private void openForum() {
        OpenForumManager.getInstance().openForumPage(1, new OpenForumCallback() {
            @Override
            public void onSuccess(Response response) {
                report("openForumPage onSuccess", response);
            }

            @Override
            public void onFailure(Response response) {
                report("openForumPage onFailure", response);
            }
        });
    }

    private void report(String what, Response response) {
        String line = what + ": code=" + response.getRtnCode() + " msg=" + response.getMsg();
        results.add(line);
        System.out.println(line);
    }
}
