/*
 * Offers a bottom dialog to take a photo with the camera, pick from the app's gallery screen, or
 * cancel, and handles the results afterwards. alertChoosePhoto must be called first because it
 * stores the activity, the single-selection flag and the helpers the other methods use. Each
 * action starts an activity for a result with its own request code (camera 4, gallery 5, crop 6).
 * The host activity passes those codes back into doPhoto, which returns a file path or an empty
 * string.
 */
package com.lorrodor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrodor.jiebonew.R;
import com.lorrodor.util.choosephoto.CompressImage;
import com.lorrodor.util.choosephoto.GallerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChoosePhotosUtil {
    public AlertDialog dlg;
    Activity context;
    Button btn;
    MyApplication app;
    FilesHelp fh;
    /**
     * Camera shots are written here, under the external storage root.
     */
    public static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/nbheyipictures");
    /**
     * Static so the name picked in takePhoto is still known when doPhoto handles the camera
     * result.
     */
    public static String picName = "";
    private boolean isSingle;
    Uri photoUri;

    public void alertChoosePhoto(Activity context, boolean isSingle) {
        this.context = context;
        this.isSingle = isSingle;
        LayoutInflater inflater = LayoutInflater.from(context);
        fh = new FilesHelp();
        app = (MyApplication) context.getApplication();

        View alertView = inflater
                .inflate(R.layout.alert_select_pic, null);
        dlg = new AlertDialog.Builder(context).setView(alertView)
                .show();
        Window window = dlg.getWindow();
        // 显示器位于底部
        window.setGravity(Gravity.BOTTOM);
        // 加载自定义外观样式
        window.setContentView(R.layout.alert_select_pic);
        btn = (Button) dlg.findViewById(R.id.btn_take_photo);
        btn.setOnClickListener(listener);
        btn = (Button) dlg.findViewById(R.id.btn_pick_photo);
        btn.setOnClickListener(listener);
        btn = (Button) dlg.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(listener);
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    /** 拍照 */
                    takePhoto();
                    break;
                case R.id.btn_pick_photo:
                    /** 去图片文件夹 */
                    pickPhoto();
                    break;

                case R.id.btn_cancel:
                    dlg.dismiss();
                    break;

            }
        }

    };

    private void takePhoto() {
        // Without mounted external storage no file can be written, so only a toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // Launch camera to take photo
                if (!PHOTO_DIR.exists()) {
                    PHOTO_DIR.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                picName = "";
                // Names the file by the current time to the second (pattern yyyyMMddHHmmss plus
                // .jpg), so two shots in the same second get the same name.
                picName = sdf.format(new Date()) + ".jpg";
                File out = new File(PHOTO_DIR, picName);
                Uri uri = Uri.fromFile(out);
                // EXTRA_OUTPUT makes the camera write the full image to that file instead of
                // returning it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(
                        MediaStore.EXTRA_VIDEO_QUALITY, 1);

                context.startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void pickPhoto() {

        Intent intent = new Intent(context, GallerActivity.class);
        intent.putExtra("isSingle", isSingle);
        context.startActivityForResult(intent, 5);
    }

    public void photoDone(ImageView iv) {
        dlg.dismiss();
    }

    public String doPhoto(int requestCode, Intent data) // 处理选择的图片
    {
        if (requestCode == 5) // 选择图片
        {
        } else if (requestCode == 4) // 打开相机
        {
            String FilePath = PHOTO_DIR + "/" + picName;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoding at a sample size of 8 keeps about one pixel in 8 each way, e.g. 4000 by
            // 3000 becomes 500 by 375, before the result is passed to CompressImage.comp.
            opts.inSampleSize = 8;
            opts.inJustDecodeBounds = false;
            Bitmap mbitmap = CompressImage.comp(BitmapFactory.decodeFile(
                    FilePath, opts));
            File file = new File(FilePath);
            FileOutputStream out;
            try {
                // The reduced image overwrites the original photo at JPEG quality 100, and the
                // same path is returned; any I/O error falls through to the empty string.
                out = new FileOutputStream(file);
                mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                return FilePath;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 6) {
            // Crop is started with return-data set, so the cropped bitmap is read from the "data"
            // extra and saved as the user's id plus .jpg.
            Bitmap bm = data.getParcelableExtra("data");
            fh.saveImgFile(context, bm, UserInfo.userId + ".jpg",
                    fh.SDCardRoot);
            return fh.SDCardRoot + "/" + UserInfo.userId
                    + ".jpg";
        }
        // The gallery code 5 and any failure or unknown code return an empty string.
        return "";
    }

    public void crop(Uri uri) {
        if (uri == null) {
            // A null uri falls back to the photoUri field.
            uri = photoUri;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Forces a square crop scaled to 250 by 250, written to the same uri and returned under
        // request code 6.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, 6);
    }
}
