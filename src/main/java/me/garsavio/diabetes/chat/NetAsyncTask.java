/*
 * Base for background requests: doRequest runs off the main thread and any exception it throws is
 * kept in error. Back on the main thread, the optional progress dialog is dismissed and onError
 * receives that exception. Subclasses supply doRequest and onError.
 */
package me.garsavio.diabetes.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.DiabetesApp;

/**
 * 网络请求
 * 
 */
public abstract class NetAsyncTask extends AsyncTask<Void, Void, Void> {
    boolean showProgress = true;
    Exception error;
    protected Context context;
    ProgressDialog progressDialog;

    protected NetAsyncTask(Context context, boolean show) {
        super();
        this.context = context;
        showProgress = show;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    protected void onRequestFinished(Void result) {
        super.onPostExecute(result);
        if (showProgress && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // onError is called after every run, and error is null when doRequest finished without
        // throwing.
        onError(error);
    }

    protected Void runInBackground(Void... params) {
        try {
            this.doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    protected abstract void doRequest();

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    protected abstract void onError(Exception error);

    @Override
    protected void onPostExecute(Void result) {
        onRequestFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // When showProgress is true, setProgressDialog must be called before execute, and context
        // must be a G7Activity. The dialog is skipped if that activity is already finishing.
        if (showProgress) {
            progressDialog.setMessage(DiabetesApp.getInstance().getString(R.string.chat_loading_messages));
            if (!((G7Activity) context).isFinishing())
                progressDialog.show();
        }
    }
}
