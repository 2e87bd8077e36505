/*
 * Information list screen with two tab labels: onCreate inflates the layout, then init wires both
 * labels to onClick, which swaps the left and right shape drawables and text colours between them
 * so each tap switches which label has which look.
 */
package com.lorrodor.jiebonew;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class InformationListActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_information,tv_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        
        // init must run after setContentView, because findViewById searches the inflated layout;
        // called earlier, the lookups return null and setOnClickListener throws.
        init();
    }
    private void init(){
        initControls();
        initPublicHead();
    }
    private void initControls(){
        tv_information=(TextView)findViewById(R.id.informationList_tv_information);
        tv_activity=(TextView)findViewById(R.id.informationList_tv_activity);
        tv_information.setOnClickListener(this);
        tv_activity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets both labels, so the pair always ends in one of two states: the tapped
        // label gets its gray_white shape with #999999 text, the other its plain gray shape with
        // white text.
        switch(v.getId()){
            case R.id.informationList_tv_information:
                tv_information.setBackgroundResource(R.drawable.left_shape_gray_white);
                tv_information.setTextColor(Color.parseColor("#999999"));
                tv_activity.setBackgroundResource(R.drawable.right_shape_gray);
                tv_activity.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.informationList_tv_activity:
                tv_information.setBackgroundResource(R.drawable.left_shape_gray);
                tv_information.setTextColor(Color.parseColor("#ffffff"));
                tv_activity.setBackgroundResource(R.drawable.right_shape_gray_white);
                tv_activity.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }

}
