/*
 * Shows the fixed finish screen from the activity_finish layout after base setup.
 */
package com.nb.kalimat;

import android.os.Bundle;

import base.BaseActivity;

public class FinishActivity extends BaseActivity
{

    @Override
    public final void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.activity_finish);
    }

}
