package com.nd.up91.model.recent;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * The choices a recorded session ran under, put back before it is resumed.
 */
public interface QuizContextRestoreInfo extends Serializable {

    /**
     * @param fragment the fragment that resumes the session
     * @return false when the session can't be resumed
     */
    boolean restore(Fragment fragment);
}
