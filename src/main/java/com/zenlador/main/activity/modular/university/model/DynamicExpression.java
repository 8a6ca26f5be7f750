package com.zenlador.main.activity.modular.university.model;

/**
 * One entry of the expression panel: id picks the picture, position is its index in the panel.
 */
public class DynamicExpression {

    private int id;
    private int position;

    public DynamicExpression(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
