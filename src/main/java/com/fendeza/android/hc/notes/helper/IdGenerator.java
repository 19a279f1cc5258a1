package com.fendeza.android.hc.notes.helper;

import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.Todo;

import java.util.UUID;

public enum IdGenerator {
	INSTANCE;

	public String generate(Object o) {
		if (o instanceof Note) {
			return "note-" + UUID.randomUUID().toString();
		} else if (o instanceof Todo) {
			return "todo-" + UUID.randomUUID().toString();
		}
		return UUID.randomUUID().toString();
	}

}
