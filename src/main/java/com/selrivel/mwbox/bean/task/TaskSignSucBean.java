package com.selrivel.mwbox.bean.task;

/**
 * The answer to a sign-in; only its arrival is used.
 */
public class TaskSignSucBean {
}
