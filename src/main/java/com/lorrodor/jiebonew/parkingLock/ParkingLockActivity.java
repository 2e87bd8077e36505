/*
 * Drives one Bluetooth parking lock through BleHelper for a reservation passed in by intent, and
 * ends the parking session on the server. Tapping the rise/down button first connects using the
 * lock's MAC and key; once connected, the same tap opens or closes the lock depending on isLocked.
 * The connect, open and close callbacks keep isConnected, isLocked and the status views in step.
 * The finish button closes the lock, and the finishUseLock web request is sent either at once or
 * after the close succeeds; a success code from the server ends the activity.
 */
package com.lorrodor.jiebonew.parkingLock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorrodor.bean.JsonStatus;
import com.lorrodor.bean.parkingLock.ParkingLockInfo;
import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.util.WSRequest;
import com.lorrodor.util.WebServiceHelp;
import com.pshare.psharelib.BleHelper;

public class ParkingLockActivity extends BaseActivity implements WebServiceHelp.WebServiceCallback{


    TextView tv_lockStatus,tv_headStatus;
    ImageView iv_lockStatus,iv_riseOrDown,iv_lockPower;
    Button btn_finish;

    /**
     * Defaults replaced in initData with the values from the intent, before any connect attempt.
     */
    String mac = "000000000000";
    String key = "LOCK_KEY_PLACEHOLDER";

    String docid = "";
    BleHelper bleHelper;

    boolean isConnected = false;//蓝牙连接状态
    boolean isLocked = true;//地锁的状态：上锁、解锁

    WSRequest wsRequest;
    /**
     * Set by the finish button; while true, every successful close also reports the end of use and
     * disconnects.
     */
    boolean isClickFinish = false;
    /**
     * Set by any tap on the rise/down button, including a tap that only starts connecting.
     */
    boolean isUsed = false;//是否使用过

    ParkingLockInfo parkingLockInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lock);

        init();
    }

    /**
     * The web request helper and BleHelper are created before the buttons get listeners, so a
     * click never meets a null helper.
     */
    private void init(){
        wsRequest = new WSRequest(this);
        initData();

        initPublicHead();
        bleHelper = new BleHelper(this);

        initBtn();
    }

    private void initData() {
        // Requires the Serializable extra put by ParkingDetailActivity; if the activity starts
        // without extras, getExtras() returns null and this line throws.
        parkingLockInfo = (ParkingLockInfo) this.getIntent().getExtras().getSerializable("parkingLockInfo");
        mac = parkingLockInfo.getLockMac();
        key = parkingLockInfo.getLockKey();
        docid = parkingLockInfo.getDocid();
        System.out.println("mac:"+mac+",docid:"+docid);
    }

    private void initBtn(){

        iv_lockStatus = (ImageView) findViewById(R.id.lock_iv_lockStatus);
        tv_headStatus = (TextView) findViewById(R.id.lock_tv_headStatus);
        tv_lockStatus = (TextView) findViewById(R.id.lock_tv_lockStatus);
        iv_riseOrDown = (ImageView) findViewById(R.id.lock_iv_riseOrDown);
        iv_lockPower = (ImageView) findViewById(R.id.lock_iv_power);
        btn_finish = (Button) findViewById(R.id.lock_btn_finish);
        btn_finish.setOnClickListener(listener);


        iv_riseOrDown.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.lock_iv_riseOrDown:
                    isUsed = true;
                    if(isConnected){
                        if(isLocked){//点击降下
                            bleHelper.openLock(openLockCallBack);
                        }else{//点击升起
                            bleHelper.closeLock(closeLockCallBack);
                        }
                    }else{//点击连接
                        Toast.makeText(ParkingLockActivity.this,"正在连接",Toast.LENGTH_SHORT).show();
                        bleHelper.connectLock(mac,key,connectCallBack);
                    }

                    break;
                case R.id.lock_btn_finish:
                    isClickFinish = true;
                    closeAndDisconnectLock();
                    // If the lock was never touched, the end of use is reported right away;
                    // otherwise the report is sent only from closeSuccess.
                    if(!isUsed){//未使用过
                        wsRequest.finishUseLock(docid, ParkingLockActivity.this);
                    }
                    break;
            }
        }
    };

    private BleHelper.ConnectCallBack connectCallBack = new BleHelper.ConnectCallBack() {
        // Battery values 0 to 3 choose one of four icons, and any other value leaves the icon
        // unchanged. Status 1 means lowered and clears isLocked; any other status, null included,
        // falls to the else branch and counts as raised.
        @Override
        public void connectSuccess(String statue, String battery) {
            //已连接地锁
            isConnected = true;
            tv_headStatus.setText("已连接");
            iv_lockPower.setVisibility(View.VISIBLE);
            //电量: 0-微弱，1-一格，2-两格，3-三格
            if("0".equals(battery)){
                iv_lockPower.setImageResource(R.drawable.ico_power0);
            }else if("1".equals(battery)){
                iv_lockPower.setImageResource(R.drawable.ico_power1);
            }else if("2".equals(battery)){
                iv_lockPower.setImageResource(R.drawable.ico_power2);
            }else if("3".equals(battery)){
                iv_lockPower.setImageResource(R.drawable.ico_power3);
            }
            //上升0    下升1
            if("1".equals(statue)){
                isLocked = false;
                tv_lockStatus.setText("点击升起车位锁");
                iv_lockStatus.setImageResource(R.drawable.lock_down);
                iv_riseOrDown.setImageResource(R.drawable.btn_up);
            }else{
                isLocked = true;
                tv_lockStatus.setText("点击降下车位锁");
                iv_lockStatus.setImageResource(R.drawable.lock_up);
                iv_riseOrDown.setImageResource(R.drawable.btn_down);
            }
        }

        @Override
        public void connectFail(String s) {
        }

        // Resets the views to the connect prompt but leaves isLocked as it was; the next
        // connectSuccess sets it again from the lock's reported status.
        @Override
        public void onDisconnect() {
            isConnected = false;
            iv_lockPower.setVisibility(View.GONE);
            tv_lockStatus.setText("点击连接车位锁");
            tv_headStatus.setText("已断开");
            iv_lockStatus.setImageResource(R.drawable.lock_up);
            iv_riseOrDown.setImageResource(R.drawable.btn_connect);
        }

        @Override
        public void connectTimeout() {
            Toast.makeText(ParkingLockActivity.this,"连接超时",Toast.LENGTH_SHORT).show();
        }
    };

    private BleHelper.OpenLockCallBack openLockCallBack = new BleHelper.OpenLockCallBack() {
        // The lock is down now, so the next tap on the rise/down button will close it.
        @Override
        public void openSuccess() {
            isLocked = false;

            tv_lockStatus.setText("点击升起车位锁");
            iv_lockStatus.setImageResource(R.drawable.lock_down);
            iv_riseOrDown.setImageResource(R.drawable.btn_up);
        }

        @Override
        public void openFail(String s) {
            Toast.makeText(ParkingLockActivity.this,"打开失败",Toast.LENGTH_SHORT).show();
        }
    };

    private BleHelper.CloseLockCallBack closeLockCallBack = new BleHelper.CloseLockCallBack() {
        @Override
        public void closeSuccess() {
            isLocked = true;

            tv_lockStatus.setText("点击降下车位锁");
            iv_lockStatus.setImageResource(R.drawable.lock_up);
            iv_riseOrDown.setImageResource(R.drawable.btn_down);
            // Only after a close triggered by the finish button succeeds: report the end of use,
            // then drop the Bluetooth link.
            if(isClickFinish){
                wsRequest.finishUseLock(docid, ParkingLockActivity.this);
                bleHelper.disconnect();
            }
        }

        @Override
        public void closeFail(String s) {
            Toast.makeText(ParkingLockActivity.this,"关闭失败",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 关闭地锁
     */
    private void closeAndDisconnectLock(){
        bleHelper.closeLock(closeLockCallBack);

    }


    /**
     * Drops the Bluetooth link whenever the screen is destroyed, whether or not finishing went
     * through.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bleHelper.disconnect();
    }

    /**
     * Only finishUseLock replies are handled, and isSuccess is not checked; code 0 shows a toast
     * and closes the screen, while any other code leaves it open with no message.
     */
    @Override
    public void doWebServiceCallback(String method, String json, boolean isSuccess) {
        if("finishUseLock".equals(method)){
            Gson gson = new Gson();
            JsonStatus jsonStatus = gson.fromJson(json, JsonStatus.class);
            if("0".equals(jsonStatus.getCode())){
                Toast.makeText(this,"您已成功结束停车",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
