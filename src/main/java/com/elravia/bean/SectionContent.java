/*
 * Describes one placed area of a page: its bounds, type, ordering and timing, plus optional nested
 * video, image, text, button or web data. Gson fills it from JSON, and as a Parcelable it moves
 * between Android components. The parcel constructor and writeToParcel must keep the same field
 * order. isValidForToday limits sections of type 1 to the days in their button's available-day
 * string and lets every other type through.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

public class SectionContent implements Parcelable {

    @SerializedName("id")
    private int mId;
    @SerializedName("page_id")
    private int mPageId;
    @SerializedName("type")
    private int mSectionType;
    @SerializedName("startx")
    private float mStartX;
    @SerializedName("starty")
    private float mStartY;
    @SerializedName("endx")
    private float mEndX;
    @SerializedName("endy")
    private float mEndY;
    /**
     * Flip time for image sections, kept exactly as given with no unit conversion in this class.
     */
    @SerializedName("image_flip_time")
    private int image_flip_time;
    /**
     * Only Gson or a parcel sets this. The public constructor leaves it, mMenuId and
     * mSequenceIndex at zero.
     */
    @SerializedName("control_id")
    private int mControlId;
    @SerializedName("menu_id")
    private int mMenuId;
    @SerializedName("sequence")
    private int mSequenceIndex;
    /**
     * Each of these nested objects may be null. writeParcelable and readParcelable carry a null
     * through the parcel round trip.
     */
    @SerializedName("video_data")
    private VideoBean mVideoData;
    @SerializedName("image_data")
    private ImageBean mImageData;
    @SerializedName("text_data")
    private TextBean mTextData;
    @SerializedName("button_data")
    private ButtonBean mButtonData;
    @SerializedName("web_data")
    private WebBean mWebData;

    /**
     * Builds a section with no nested data; attach video, image, text, button or web data
     * afterwards through the setters.
     */
    public SectionContent(int aId, int aPageId, int aSectionType, float aStartX, float aStartY, float aEndX, float aEndY,int imagefliptime)
    {
        mId = aId;
        mPageId = aPageId;
        mSectionType = aSectionType;
        mStartX = aStartX;
        mStartY = aStartY;
        mEndX = aEndX;
        mEndY = aEndY;
        image_flip_time=imagefliptime;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, page id, type, control id, the four
     * coordinates, menu id, sequence, flip time, then the five nested objects. A new field must go
     * at the same position in both methods, or every later value is read from the wrong slot.
     */
    protected SectionContent(Parcel in)
    {
        mId = in.readInt();
        mPageId = in.readInt();
        mSectionType = in.readInt();
        mControlId = in.readInt();
        mStartX = in.readFloat();
        mStartY = in.readFloat();
        mEndX = in.readFloat();
        mEndY = in.readFloat();
        mMenuId = in.readInt();
        mSequenceIndex = in.readInt();
        image_flip_time = in.readInt();
        // Each nested type's class loader lets the parcel rebuild the right class.
        mVideoData = in.readParcelable(VideoBean.class.getClassLoader());
        mImageData = in.readParcelable(ImageBean.class.getClassLoader());
        mTextData = in.readParcelable(TextBean.class.getClassLoader());
        mButtonData = in.readParcelable(ButtonBean.class.getClassLoader());
        mWebData = in.readParcelable(WebBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mId);
        dest.writeInt(mPageId);
        dest.writeInt(mSectionType);
        // Written before the coordinates even though it is declared after them. The parcel
        // constructor mirrors this order.
        dest.writeInt(mControlId);
        dest.writeFloat(mStartX);
        dest.writeFloat(mStartY);
        dest.writeFloat(mEndX);
        dest.writeFloat(mEndY);
        dest.writeInt(mMenuId);
        dest.writeInt(mSequenceIndex);
        dest.writeInt(image_flip_time);
        dest.writeParcelable(mVideoData,flags);
        dest.writeParcelable(mImageData,flags);
        dest.writeParcelable(mTextData,flags);
        dest.writeParcelable(mButtonData,flags);
        dest.writeParcelable(mWebData,flags);
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Parcel finds this factory through a public static field named CREATOR, and uses it to
     * rebuild single sections and arrays.
     */
    public static final Creator<SectionContent> CREATOR = new Creator<SectionContent>()
    {
        @Override
        public SectionContent createFromParcel(Parcel in)
        {
            return new SectionContent(in);
        }

        @Override
        public SectionContent[] newArray(int size)
        {
            return new SectionContent[size];
        }
    };

    public int getId()
    {
        return mId;
    }

    public int getPageId()
    {
        return mPageId;
    }

    public int getSectionType()
    {
        return mSectionType;
    }

    public int getControlId()
    {
        return mControlId;
    }

    public float getStartX()
    {
        return mStartX;
    }

    public float getStartY()
    {
        return mStartY;
    }

    public float getEndX()
    {
        return mEndX;
    }

    public float getEndY()
    {
        return mEndY;
    }

    public int getSequenceIndex()
    {
        return mSequenceIndex;
    }

    public int getImage_flip_time() {
        return image_flip_time;
    }

    public void setImage_flip_time(int image_flip_time) {
        this.image_flip_time = image_flip_time;
    }

    public TextBean getTextData()
    {
        return mTextData;
    }

    public void setTextData(TextBean aTextData)
    {
        mTextData = aTextData;
    }

    public ButtonBean getButtonData()
    {
        return mButtonData;
    }

    public void setButtonData(ButtonBean aButtonData)
    {
        mButtonData = aButtonData;
    }

    public VideoBean getVideoData()
    {
        return mVideoData;
    }

    public void setVideoData(VideoBean mVideoData)
    {
        this.mVideoData = mVideoData;
    }

    public ImageBean getImageData()
    {
        return mImageData;
    }

    public void setImageData(ImageBean mImageData)
    {
        this.mImageData = mImageData;
    }

    public WebBean getWebData()
    {
        return mWebData;
    }

    public void setWebData(WebBean mWebData)
    {
        this.mWebData = mWebData;
    }

    public int getMenuId() {
        return mMenuId;
    }

    /**
     * Decides whether the section should show today. A type 1 section needs button data with a
     * non-empty day string: each character becomes a digit, and the section passes if today's
     * shifted day index is among them. A null button or an empty or null string makes a type 1
     * section fail. Every other type passes unconditionally.
     */
    public boolean isValidForToday()
    {
        boolean isValid = false;
        if(mSectionType == 1)
        {
            ButtonBean buttonBean = getButtonData();
            if(buttonBean!=null)
            {
                if(buttonBean.getAvailableDays()!=null && !buttonBean.getAvailableDays().isEmpty())
                {
                    ArrayList<Integer> availableDaysArray = new ArrayList<>();
                    for(int i=0 ;i<buttonBean.getAvailableDays().length(); i++)
                    {
                        // Character.digit returns -1 for a non-digit character, so such characters
                        // never match a day.
                        availableDaysArray.add(Character.digit(buttonBean.getAvailableDays().charAt(i), 10));
                    }
                    // Example: an available-day string "135" gives [1, 3, 5]. On a Monday
                    // DAY_OF_WEEK is 2, which shifts to 1, so the section is valid. On a Sunday it
                    // becomes 0, so the section is not valid.
                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    //Calendar counts Sunday as 1; shift so that Sunday becomes 0.
                    if(currentDay>0)
                    {
                        currentDay-=1;
                    }
                    else
                    {
                        currentDay = 7;
                    }
                    // The int is autoboxed, and contains compares by equals, so the match is by
                    // value.
                    if(availableDaysArray.contains(currentDay))
                    {
                        isValid = true;
                    }
                }
            }
        }
        else
        {
           isValid = true;
        }

        return isValid;
    }


}
