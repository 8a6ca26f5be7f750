/*
 * Immutable holder of a name and a job, set once through the constructor and read back through the
 * getters; neither value is checked for null.
 */
package com.zenlador.main.activity.modular.university.model;

/**
 * A member who has not activated the account yet: name and job as the server sent them.
 */
public class NojihuoBean {

    private String name;
    private String job;

    public NojihuoBean(String name, String job) {
        this.name = name;
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }
}
