package com.zenlador.main.activity.modular.starteacher.model;

/**
 * A live course of a teacher. The teacher's live tab lists these; no request fills it yet, so the
 * type carries no fields.
 */
public class LiveBean {
}
