/*
 * Header view holding the car's picture and its total mileage, which the user can edit in place
 * and send to the server. Each tap on the edit icon toggles between viewing and editing. Opening
 * an edit records the current text in oldMiles, and closing it with a changed value calls
 * setTotalMileage. A successful save resets the owning CarEventActivity to page 1 and reloads its
 * list, so the context passed in must be that activity.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.SetTotalMileageTask;
import cn.cstonline.kartor3.R;

/**
* 当前里程
*/
public class CarMileHeader implements TextWatcher {

   /**
    * newMiles is the text read when an edit is confirmed; oldMiles is the text when editing
    * opened, or after a successful save.
    */
   public String newMiles;
   public String oldMiles;
   private Context mContext;
   private String mCarId;
   private CarEventActivity mCarEventActivity;
   /**
    * True between setEditOpen and setEditClose; it decides what the next tap on the edit icon
    * does.
    */
   public boolean isEdit = false;
   private InputMethodManager inputManager = null;
   public View layout;
   @InjectView(R.id.image_event_edit)
   ImageView imageEdit;
   @InjectView(R.id.icon_image_event_car)
   ImageView editHead;
   @InjectView(R.id.edit_event_mile)
   EditText editMile;
   @InjectView(R.id.lin_event_edit)
   LinearLayout linEdit;

   CarMileHeader(Context context, String carId) {
       this.mCarId = carId;
       // The cast fails for any other context; setTotalMileage later needs this activity to reload
       // its list.
       this.mCarEventActivity = (CarEventActivity) context;
       this.mContext = context;
       layout = LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item_mile, null);
       ButterKnife.inject(this, layout);
       // The field starts read-only until setEditOpen enables it.
       editMile.setEnabled(false);
       inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
       editMile.addTextChangedListener(this);
       initCarHead();
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
       // An emptied field becomes 0, e.g. deleting 1234 leaves 0. setText fires this watcher
       // again, but 0 is not blank, so it stops there.
       if (MyTextUtils.isBlank(s.toString())) {
           editMile.setText("0");
       }
   }

   @OnClick({R.id.image_event_edit})
   public void edit() {
       StatisticsUtils.onEvent(mContext, "main_event_mileage_edit");
       if (!isEdit) {
           setEditOpen();
       } else {
           newMiles = editMile.getText().toString();
           // The comparison is on text, not numbers, so changing 123 to 0123 counts as a change
           // and is sent.
           if (newMiles.equals(oldMiles)) {
               setEditClose();
           } else {
               setTotalMileage();
           }
       }
   }

   private void setEditState(boolean isEdit){
       if (isEdit){
           setEditOpen();
       }else{
           setEditClose();
       }
   }

   private void initCarHead() {
       if (mCarId != null) {
           CarAppearanceImageLoader.LoadContext context = CarAppearanceImageLoader.getInstance().createLoadContext();
           // A bitmap already available is returned directly and shown below; otherwise the
           // listener sets it when loading finishes. With a null car id the default image stays.
           Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(context, mCarId, new CarAppearanceImageLoader.ServerLoadListener() {
               @Override
               public void onComplete(String entityId, Bitmap bitmap) {
                   if (bitmap != null) {
                       editHead.setImageBitmap(bitmap);
                   }
               }
           });
           if (carBitmap != null) {
               editHead.setImageBitmap(carBitmap);
           }
       }
   }

   private void setEditOpen() {
       oldMiles = editMile.getText().toString();
       isEdit = true;
       editMile.setEnabled(true);
       editMile.setFocusable(true);
       editMile.setFocusableInTouchMode(true);
       // The field needs to be enabled and focusable in touch mode, and must request focus, before
       // it takes input; the cursor goes after the existing digits.
       editMile.requestFocus();
       editMile.setSelection(oldMiles.length());
       imageEdit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_event_edit_ok_icon));
       // Brings up the soft keyboard for the newly focused field.
       inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
   }

   private void setEditClose() {
       imageEdit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_event_edit_icon));
       editMile.setFocusable(false);
       editMile.setEnabled(false);
       editMile.setFocusableInTouchMode(false);
       isEdit = false;
       // Hides the keyboard through the header's window token.
       inputManager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
   }

   /**
    * 设置车辆当前里程
    */
   private void setTotalMileage() {
       // Skips the request when the car id or the text is blank; the header then stays in edit
       // mode.
       if (!MyTextUtils.isBlank(mCarEventActivity.mCarId) && !MyTextUtils.isBlank(editMile.getText().toString())) {
           int totalMiles = Integer.parseInt(editMile.getText().toString());
           CarWebService.getInstance().setTotalMileage(true, mCarEventActivity.mCarId, totalMiles, new MyAppServerTaskCallback<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO>() {
               @Override
               public void onSuccess(SetTotalMileageTask.QueryParams queryParams, SetTotalMileageTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                   setEditState(false);
                   // The saved text becomes the new baseline, so confirming again without changes
                   // only closes editing.
                   oldMiles = editMile.getText().toString();
                   // Page 1 makes requestData clear isLoadMore, so the list is replaced, and the
                   // updated mileage comes back through setView.
                   mCarEventActivity.pageNumber = 1;
                   mCarEventActivity.requestData(mCarEventActivity.pageNumber);
               }

               @Override
               public void onFailure(SetTotalMileageTask.QueryParams queryParams, SetTotalMileageTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                   // Editing closes with the typed text still shown; nothing is resent.
                   setEditClose();
               }

               @Override
               public void onError(Throwable throwable) {
                   setEditClose();
               }

               @Override
               public boolean acceptResp() {
                   return mCarEventActivity != null && !mCarEventActivity.isDestroyedCompat();
               }
           });
       }
   }

   public void setView(CarEventTask.ResJO.ResultItem result) {
       // Concatenating with an empty string turns mile into text; this also fires
       // afterTextChanged.
       editMile.setText("" + result.mile);//车辆总里程:
   }
}
