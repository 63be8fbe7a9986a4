/*
 * Presents a full-screen dialog of 31 province buttons. onCreate binds each button to a
 * ProvinceItemClickListener holding this activity and gives the root layout a
 * ProvinceDialogClickListener. It then scales the layout with ScreenAdapter. Any touch that
 * reaches the activity itself closes it.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.symevex.xiche.R;
import com.symevex.xiche.utils.ScreenAdapter;
import com.symevex.xiche.utils.SystemUtils;

public class ProvinceDialogActivity extends Activity {
    private LoadingDialog helper;
    private LinearLayout dialogLayout;
    /**
     * Holds the buttons num1 to num31 in order, so index i holds the button with id num(i+1).
     */
    private Button[] provinceButtons = new Button[31];
    protected View rootView;
    /**
     * Starts as an empty string rather than null.
     */
    String selectedProvince = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	SystemUtils.keepScreenOn(this);
        setContentView(R.layout.dialog);
        // dialogLayout and rootView are looked up by the same id, R.id.dialog, so both refer to
        // one view.
        dialogLayout = (LinearLayout) this.findViewById(R.id.dialog);
        // Adding or removing a button means changing the array size, these lookups and the loop
        // bound of 31 together. A missing id leaves a null slot, and the loop below then throws a
        // NullPointerException.
        provinceButtons[0] = (Button) findViewById(R.id.num1);
        provinceButtons[1] = (Button) findViewById(R.id.num2);
        provinceButtons[2] = (Button) findViewById(R.id.num3);
        provinceButtons[3] = (Button) findViewById(R.id.num4);
        provinceButtons[4] = (Button) findViewById(R.id.num5);
        provinceButtons[5] = (Button) findViewById(R.id.num6);
        provinceButtons[6] = (Button) findViewById(R.id.num7);
        provinceButtons[7] = (Button) findViewById(R.id.num8);
        provinceButtons[8] = (Button) findViewById(R.id.num9);
        provinceButtons[9] = (Button) findViewById(R.id.num10);
        provinceButtons[10] = (Button) findViewById(R.id.num11);
        provinceButtons[11] = (Button) findViewById(R.id.num12);
        provinceButtons[12] = (Button) findViewById(R.id.num13);
        provinceButtons[13] = (Button) findViewById(R.id.num14);
        provinceButtons[14] = (Button) findViewById(R.id.num15);
        provinceButtons[15] = (Button) findViewById(R.id.num16);
        provinceButtons[16] = (Button) findViewById(R.id.num17);
        provinceButtons[17] = (Button) findViewById(R.id.num18);
        provinceButtons[18] = (Button) findViewById(R.id.num19);
        provinceButtons[19] = (Button) findViewById(R.id.num20);
        provinceButtons[20] = (Button) findViewById(R.id.num21);
        provinceButtons[21] = (Button) findViewById(R.id.num22);
        provinceButtons[22] = (Button) findViewById(R.id.num23);
        provinceButtons[23] = (Button) findViewById(R.id.num24);
        provinceButtons[24] = (Button) findViewById(R.id.num25);
        provinceButtons[25] = (Button) findViewById(R.id.num26);
        provinceButtons[26] = (Button) findViewById(R.id.num27);
        provinceButtons[27] = (Button) findViewById(R.id.num28);
        provinceButtons[28] = (Button) findViewById(R.id.num29);
        provinceButtons[29] = (Button) findViewById(R.id.num30);
        provinceButtons[30] = (Button) findViewById(R.id.num31);
        helper = new LoadingDialog(this);
        rootView = findViewById(R.id.dialog);
        // Clicks on the root layout go to a different listener from the one the buttons use.
        rootView.setOnClickListener(new ProvinceDialogClickListener(this));
        // Each button gets its own listener instance, and all of them are bound to this activity.
        for(int i=0;i<31;i++){
        	provinceButtons[i].setOnClickListener(new ProvinceItemClickListener(this));
        }
        ScreenAdapter.adaptView(rootView);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards pause and resume to Umeng analytics session tracking.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Returns true to mark the touch handled after closing the dialog.
    	this.finish();
        return true;
    }
}
