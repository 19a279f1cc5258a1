package com.fendeza.android.hc.notes.ui;

public class TodoItemUpdate {

}
