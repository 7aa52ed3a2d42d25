package com.lannorio.rate;

/**
 * Receives the feedback text the user entered in the rating view.
 */
public interface FeedbackListener {

    /**
     *
     * @param feedback 用户的反馈
     */
    void onFeedbackClick(String feedback);


}
