package me.garsavio.diabetes.activity;

import android.os.Bundle;

import me.garsavio.base.g6g7.G7Activity;

public class ForgetPwdActivity extends G7Activity
{

    /**
     * Only sets the layout and enables home-up; this screen has no logic of its own.
     */
    public ForgetPwdActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(0x7f030020);
        setHomeUpEnabled(true);
    }
}
