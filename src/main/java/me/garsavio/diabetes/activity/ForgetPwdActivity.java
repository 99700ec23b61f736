/*
 * Shows the forgotten-password layout with up navigation turned on in the action bar, and adds no
 * other behaviour.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;

public class ForgetPwdActivity extends G7Activity
{

    public ForgetPwdActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_pwd);
        setHomeUpEnabled(true);
    }
}
