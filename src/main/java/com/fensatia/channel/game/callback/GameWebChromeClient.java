package com.fensatia.channel.game.callback;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fensatia.channel.game.GameActivity;

public class GameWebChromeClient extends WebChromeClient {
    public final GameActivity activity;

    public GameWebChromeClient(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * firstProgress works as a one-shot flag: the first progress event after it is set shows the
     * bar, and later events only update the value, from 0 to 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        //WebView的处理条
        if (activity.firstProgress) {
            activity.firstProgress = false;
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        Log.d("jsShell.ma", "newProgress========" + newProgress);
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
