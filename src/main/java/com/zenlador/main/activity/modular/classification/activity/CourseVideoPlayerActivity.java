/*
 * Narrows the parent player to what the classification screens pass in. It reads the starting
 * lesson ID from the launch extras before the parent sets up. It then turns a directory click into
 * a lesson object by looking it up in the parent's chapter list or flat list.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.os.Bundle;

import com.zenlador.main.activity.modular.classification.model.ChildrenBean;
import com.zenlador.main.activity.modular.classification.model.ExpListGroupCourseBean;

import java.util.List;

/**
 * The course player as the classification screens know it: the player of
 * activities.CourseVideoPlayerActivity (started with the "courseId" extra), plus the lesson to
 * start at ("partId" extra, 0 for the first) and lesson selection by position, for the directory
 * list that drives it.
 */
public class CourseVideoPlayerActivity extends com.zenlador.main.activity.activities.CourseVideoPlayerActivity {

    /** ID of the lesson to play first; 0 starts at the first lesson. */
    public int partid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt gives 0 when partId is absent, which means start at the first lesson.
            partid = extras.getInt("partId");
        }
        // Runs after partid is set, so partid already holds the start lesson while the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    /**
     * Plays the lesson at position (inside chapter groupposition when the course has chapters).
     * url, freetime and duration are that lesson's own address, free seconds and length; id its ID.
     */
    public void setPlayCourse(String url, int freetime, int duration, int groupposition, int position, int id) {
        // When no lesson matches, the call does nothing.
        ChildrenBean lesson = findLesson(groupposition, position, id);
        if (lesson != null) {
            setPlayCourse(lesson, groupposition, position);
        }
    }

    /**
     * Prefers the chapter list, but only when the lesson at that slot carries the given ID;
     * otherwise it falls back to the flat list by position alone. Example: groupposition 1,
     * position 2, id 57 returns chapter 1's third lesson if its ID is 57, else the third entry of
     * listViewList, else null.
     */
    private ChildrenBean findLesson(int groupposition, int position, int id) {
        List<ExpListGroupCourseBean> groups = groupList;
        if (groups != null && groupposition >= 0 && groupposition < groups.size()) {
            List<ChildrenBean> children = groups.get(groupposition).getChildren();
            if (children != null && position >= 0 && position < children.size()
                    && children.get(position).getID() == id) {
                return children.get(position);
            }
        }
        List<ChildrenBean> lessons = listViewList;
        if (lessons != null && position >= 0 && position < lessons.size()) {
            return lessons.get(position);
        }
        return null;
    }
}
