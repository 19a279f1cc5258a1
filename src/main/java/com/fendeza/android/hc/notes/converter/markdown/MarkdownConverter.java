package com.fendeza.android.hc.notes.converter.markdown;

import com.fendeza.android.hc.notes.converter.DataItemConverter;
import com.fendeza.android.hc.notes.model.DataItem;
import com.fendeza.android.hc.notes.model.Note;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;

import java.util.ArrayList;
import java.util.List;

public enum MarkdownConverter implements DataItemConverter {
	INSTANCE;

	@Override
	public String toMailRepresentation(DataItem item) {
		if (item instanceof Note) {
			return toNoteMailRepresentation((Note) item);
		} else if (item instanceof Todo) {
			return toTodoMailRepresentation((Todo) item);
		}

		return "";
	}

	private String toTodoMailRepresentation(Todo item) {
		MarkdownBuilder b = new MarkdownBuilder();
		b.firstLevelHeader(item.getTitle());
		b.paragraph(item.getExtraInfo());
		b.secondLevelHeader("Items");
		List<String> l = new ArrayList<String>();
		for (TodoItem todoItem : item.getTodos()) {
			// A done item titled "Milk" with description "2l" becomes "[x] Milk (2l)"; an open one
			// with an empty description becomes "[ ] Milk".
			String i = (todoItem.isDone() ? "[x]" : "[ ]") + " " + todoItem.getTitle();
			if (!todoItem.getDescription().isEmpty()) {
				i += " (" + todoItem.getDescription() + ")";
			}
			l.add(i);
		}
		b.list(l);
		b.secondLevelHeader("Tags");
		b.list(item.getTags());
		return b.build();
	}

	private String toNoteMailRepresentation(Note item) {
		MarkdownBuilder b = new MarkdownBuilder();
		b.firstLevelHeader(item.getTitle());
		b.secondLevelHeader("Content");
		// Page headers count from 1, so the second content entry is headed "2. page".
		int i = 1;
		for (String content : item.getContentList()) {
			b.thirdLevelHeader(i + ". page");
			b.paragraph(content);
			i++;
		}
		b.secondLevelHeader("Tags");
		b.list(item.getTags());
		return b.build();
	}
}
