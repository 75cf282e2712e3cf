package com.nd.up91.task;

import com.up91.android.domain.Course;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.L;

/**
 * Refreshes the current course's name and organ from the service's course list in the
 * background.
 */
public class LoadCourseTask extends SimpleAsyncTask<Void, Void, Void> {

    private LoadCourseTask() {
        // There is no ILoading, so nothing is shown while this runs.
        super(null);
    }

    public static void doLoad() {
        new LoadCourseTask().executeParallelly();
    }

    @Override
    protected Void onLoad(Void... params) throws Exception {
        for (Course course : Course.getCourses(false)) {
            // Only the current course is saved again. When it is missing from the list, nothing
            // changes.
            if (course.getId() == Course.getCurrID()) {
                Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganName());
            }
        }
        return null;
    }

    @Override
    protected void onUI(Void result) {
    }

    /**
     * Nothing is shown: no screen waits for this refresh.
     */
    @Override
    protected void onHandleError(String errorMsg) {
        L.i(LoadCourseTask.class, "courses not refreshed: " + errorMsg);
    }
}
