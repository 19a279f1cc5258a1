package com.fendeza.android.hc.notes.model;

public enum DataItemType {
	NOTE,
	TODO
}
