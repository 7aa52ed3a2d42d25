/*
 * Turns a JSON rating request into a call to the Rocket rating service, then relays the events of
 * a custom rating dialog back to that service. showRatingView reads the options from the JSON and
 * builds a RatingConfig; a RatingUIConfig is built only when the default dialog is chosen. It then
 * passes the config and the current activity to the service. For a custom dialog it first
 * registers a callback, which stores the service's dialog callback in mPraiseDialogCallback once
 * the view is shown. The customView* methods forward UI events to that stored callback and do
 * nothing until it is set.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.rate.FeedbackListener;
import com.lannorio.rate.RateAgent;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NRateAgent extends RateAgent {
	private final static String TAG = "RocketI18NRateAgent";
    /**
     * Set only inside the custom-dialog show callback and read by the customView* methods; it is
     * null before any custom view has been shown.
     */
    private IRatingDialogCallback mPraiseDialogCallback;

    /**
     * Holds the options parsed in showRatingView and answers the rating service's queries with
     * them; feedback clicks are routed to the caller's FeedbackListener.
     */
    private class RatingConfig implements IRatingConfig
	{
		private boolean mUserDefaultUI;
		private boolean mServerJudge;
    	private RatingUIConfig mRatingUIConfig;

    	/**
    	 * May be null, in which case goToFeedback only logs the feedback text.
    	 */
    	private FeedbackListener mListener;

    	public RatingConfig(boolean userDefaultUi, boolean serverJudge, RatingUIConfig ratingUIConfig, FeedbackListener listener)
		{
			this.mUserDefaultUI = userDefaultUi;
			this.mServerJudge = serverJudge;
			this.mRatingUIConfig = ratingUIConfig;

			this.mListener = listener;
		}

		@Override
		public void goToFeedback(@NotNull Context context, @NotNull String s) {
			Logger.i(TAG, "goToFeedback: " + s);

            if(mListener != null) {
                mListener.onFeedbackClick(s);
            } else {
                Logger.i(TAG, "feedback listener haven't be registered yet!");
            }
		}

		@Override
		public boolean needShowDefaultDialog() {
			return mUserDefaultUI;
		}

		@NotNull
		@Override
		public IRatingUIConfig defaultUIConfig() {
			return mRatingUIConfig;
		}

		@Override
		public boolean serverJudge() {
			return mServerJudge;
		}

		@NotNull
		@Override
		public String packageName() {
			// Read from the current activity each time the service asks, so it is never stored
			// here.
			return ActivityManager.getActivity().getPackageName();
		}
	}

	/**
	 * Carries the default dialog's texts; any of them is null when its JSON key was absent.
	 */
	private class RatingUIConfig extends IRatingUIConfig
	{
		private String mTitle = null;
		private String mSecondTitle = null;
		private String mPositiveBtnText = null;
		private String mNegativeBtnText = null;

		public RatingUIConfig(String title, String secondTitle, String positiveBtnText, String negativeBtnText)
		{
			this.mTitle = title;
			this.mSecondTitle = secondTitle;
			this.mPositiveBtnText = positiveBtnText;
			this.mNegativeBtnText = negativeBtnText;
		}

        @Override
        public String getMainTitleString() {
            return mTitle;
        }

        @Override
        public String getSecondTitleString() {
            return mSecondTitle;
        }

        @Override
        public String getPositiveBtnText() {
            return mPositiveBtnText;
        }

        @Override
        public String getNegativeBtnText() {
            return mNegativeBtnText;
        }
	}

	@Override
    public void showRatingView(String ratingParam, FeedbackListener listener) {
        Logger.i(TAG, "showRatingView");

        // When the rating component is absent the method returns without showing anything and
        // without notifying the listener.
        IRatingService ratingService = Rocket.getInstance().getComponent(IRatingService.class);
        if(ratingService == null){
            Logger.i(TAG, "ratingService is null");
            return;
        }
		// Defaults used when a key is absent: the default dialog, no server judgement and null
		// texts.
		boolean isDefaultDialog = true;
		String mainTitle = null;
		String secondTitle = null;
		String positiveBtnText = null;
		String negativeBtnText = null;
		boolean isServerJudge = false;

        // Every key is optional, but a string that is not a JSON object, or a key holding the
        // wrong type, throws and aborts the whole request silently. For example,
        // {"isDefaultDialog":false} selects the custom dialog and leaves every text null.
        try {
            JSONObject jsonObject = new JSONObject(ratingParam);
            if (jsonObject.has("isDefaultDialog")) {
				isDefaultDialog = jsonObject.getBoolean("isDefaultDialog");
            }
            if (jsonObject.has("mainTitle")) {
				mainTitle = jsonObject.getString("mainTitle");
            }
            if (jsonObject.has("secondTitle")) {
				secondTitle = jsonObject.getString("secondTitle");
            }
            if (jsonObject.has("positiveBtnText")) {
				positiveBtnText = jsonObject.getString("positiveBtnText");
            }
            if (jsonObject.has("negativeBtnText")) {
				negativeBtnText = jsonObject.getString("negativeBtnText");
            }
            if (jsonObject.has("isServerJudge")) {
				isServerJudge = jsonObject.getBoolean("isServerJudge");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Activity activity = ActivityManager.getActivity();

		// Stays null on the custom-dialog path, so the RatingConfig carries no UI texts there.
		RatingUIConfig ratingUIConfig = null;
        if (isDefaultDialog) {
            ratingUIConfig = new RatingUIConfig(mainTitle, secondTitle, positiveBtnText, negativeBtnText);
        } else {
			// add callback for client to control the customized view.
			ratingService.setCustomUICallback(new ICustomRatingDialog() {
                @Override
                public void onCustomRatingShow() {
                    // The dialog callback is fetched from the CustomDialogManager singleton at the
                    // moment the custom view is shown, not when it is registered.
                    mPraiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                }
            });
        }

        Logger.i(TAG, "showRatingView" + String.valueOf(isDefaultDialog)  + String.valueOf(isServerJudge)+ mainTitle);

        ratingService.showRatingView(activity, new RatingConfig(isDefaultDialog, isServerJudge, ratingUIConfig, listener));
    }

    @Override
    public void customViewShow() {
        Logger.i(TAG, "customViewShow");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogShow();
        }
    }

    @Override
    public void customViewDismiss() {
        Logger.i(TAG, "customViewDismiss");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogDismiss();
        }
    }

    @Override
    public void customViewPraise() {
        Logger.i(TAG, "customViewPraise");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onPraiseBtnClick();
        }
    }

    @Override
    public void customViewFeedback() {
        Logger.i(TAG, "customViewFeedback");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onFeedbackBtnClick();
        }
    }

    /**
     * Cancel is reported to the service as the same dismiss event that customViewDismiss sends.
     */
    @Override
    public void customViewCancel() {
        Logger.i(TAG, "customViewCancel");
        if (mPraiseDialogCallback != null) {
            mPraiseDialogCallback.onDialogDismiss();
        }
    }
}
