/*
 * Activity that only sets its fixed layout when created and has no other behaviour.
 */
package com.torderel.cyxcm.gnclwa0;

import android.app.Activity;
import android.os.Bundle;

import com.torderel.cyxcm.R;

public class Rauzab1Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyx_com_torderel_cyxcm_gnclwa0_activity_rauzab1);
    }
}
