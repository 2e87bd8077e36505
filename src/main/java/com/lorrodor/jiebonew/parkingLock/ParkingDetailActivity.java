/*
 * Shows one parking lot's name, lock count, hourly price and image, and lets the user reserve a
 * lock there. A ParkingDetailPresenter reads the launching intent and calls initData to fill the
 * views. The reserve button asks the presenter for lock info, and requestSuccess hands the result
 * on to ParkingLockActivity.
 */
package com.lorrodor.jiebonew.parkingLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrodor.bean.parkingLock.Parking;
import com.lorrodor.bean.parkingLock.ParkingLockInfo;
import com.lorrodor.jiebonew.BaseActivity;
import com.lorrodor.jiebonew.R;
import com.lorrodor.presenter.parkingLock.ParkingDetailPresenter;
import com.lorrodor.util.UrlHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ParkingDetailActivity extends BaseActivity implements IParkingDetail {

    Button btn_reservation;
    TextView tv_name, tv_lockCount, tv_unitPrice;
    ImageView iv_image;



    ParkingDetailPresenter parkingDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_detail);

        init();
    }

    /**
     * Order matters: the presenter must exist, and initControls must have set the text and image
     * views, before parseData, which may call initData at once.
     */
    private void init() {
        parkingDetailPresenter = new ParkingDetailPresenter(this);

        initControls();

        initPublicHead();

        parkingDetailPresenter.parseData(getIntent());
    }

    /**
     * The reserve button is looked up and wired only here, so it does nothing until parking data
     * has arrived.
     */
    @Override
    public void initData(Parking.ListInfo parkingInfo) {
        tv_name.setText(parkingInfo.getName());
        tv_lockCount.setText("地锁个数:" + parkingInfo.getLockCount());
        tv_unitPrice.setText(parkingInfo.getLockPrice() + "元/小时");
        btn_reservation = (Button) findViewById(R.id.parkingDetail_btn_reservation);
        btn_reservation.setOnClickListener(listener);

        // The image path from the server is appended to UrlHelp.WEB_SERVICE_IP to form the URL
        // that ImageLoader fetches.
        ImageLoader.getInstance().displayImage(UrlHelp.WEB_SERVICE_IP + parkingInfo.getImage(), iv_image);
    }



    @Override
    public void requestError(String errMessage) {
        Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * The lock info travels as a Serializable extra under the key parkingLockInfo, which
     * ParkingLockActivity reads back in its initData.
     */
    @Override
    public void requestSuccess(ParkingLockInfo parkingLockInfo) {
        Intent intent = new Intent(getApplicationContext(), ParkingLockActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parkingLockInfo",parkingLockInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initControls() {

        tv_name = (TextView) findViewById(R.id.parkingDetail_tv_name);
        tv_lockCount = (TextView) findViewById(R.id.parkingDetail_tv_lockCount);
        tv_unitPrice = (TextView) findViewById(R.id.parkingDetail_tv_unitPrice);
        iv_image = (ImageView) findViewById(R.id.parkingDetail_iv_image);
    }

    /**
     * Only the reserve button is routed here; a click starts the lock-info request, whose outcome
     * arrives through requestSuccess or requestError.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.parkingDetail_btn_reservation:
                    parkingDetailPresenter.getParkingLockInfo();
                    break;

            }
        }
    };
}
