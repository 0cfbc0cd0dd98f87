/*
 * Carries a picked picture's path across a Parcel. writeToParcel writes the single string and
 * CREATOR reads it back, so any field added later must be written and read in the same order.
 */
package cn.obnotra.iov.app.albumpicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture picked from the album: the path of its file on the device.
 */
public class PictureModel implements Parcelable {
    /**
     * May be null; writeString and readString carry null through.
     */
    private final String mPicUrl;

    public PictureModel(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicUrl);
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel source) {
            return new PictureModel(source.readString());
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
