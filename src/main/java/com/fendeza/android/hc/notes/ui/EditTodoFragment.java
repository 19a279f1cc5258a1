package com.fendeza.android.hc.notes.ui;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;

import org.joda.time.DateTime;

public class EditTodoFragment extends Fragment {

    private static final String TAG = "EditTodoActivity";
    private TodoItemListFragment list;
    private Todo todo = null;
    private TodoItem todoItem = null;

    private TextView titleTextView = null;
    private TextView descriptionTextView = null;
    private TextView dueDate = null;

    private Button saveButton = null;

    private Button dateButton = null;
    private Button timeButton = null;

    /**
     * Set when the fragment is constructed and never reassigned, so the date picker always opens
     * at that day rather than at the item's due date.
     */
    private DateTime currentDate = new DateTime();
    /**
     * Stays 0, as does minute, so the time picker always opens at 0:00.
     */
    private int hour = 0;
    private int minute = 0;

    private TimePickerDialog.OnTimeSetListener timeSetListener = null;
    private DatePickerDialog.OnDateSetListener dateSetListener = null;

    private TodoFragment todoFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_todo_item, null);

        titleTextView = (TextView) view.findViewById(R.id.todoitem_edit_title);
        descriptionTextView = (TextView) view.findViewById(R.id.todoitem_edit_description);
        dateButton = (Button) view.findViewById(R.id.choose_date_button);
        timeButton = (Button) view.findViewById(R.id.choose_time_button);
        dueDate = (TextView) view.findViewById(R.id.todoitem_due_date);

        titleTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (todoItem != null && todo != null) {
                    todoItem.setTitle(s.toString());
                    todo.changed();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        descriptionTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (todoItem != null && todo != null) {
                    todoItem.setDescription(s.toString());
                    todo.changed();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        setupDateTimeListener();
        return view;
    }

    private void setupDateTimeListener() {
        timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                DateTime dt = todoItem.getDueTime();

                if (dt == null) {
                    dt = new DateTime();
                }
                // Keeps the date, replaces the hour and minute, and zeroes seconds and millis. A
                // due time of 09:30:45 becomes 14:05:00 on the same day when 14:05 is picked.
                dt = new DateTime(dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth(), hourOfDay, minute, 0, 0);
                todoItem.setDueTime(dt);
                todo.changed();
                // Abbreviated month, day, year and time. The same flags are used in onDateSet and
                // updateUiData, so the label looks the same whichever path set it.
                int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_YEAR;
                dueDate.setText(DateUtils.formatDateTime(getActivity(), dt.getMillis(), flags));
            }
        };


        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // the picker reports zero-based months, Joda expects 1-12
                monthOfYear = monthOfYear + 1;
                DateTime dt = todoItem.getDueTime();

                if (dt == null) {
                    dt = new DateTime();
                }

                // Keeps the old hour and minute but drops seconds. Month 2 from the picker becomes
                // 3 (March), and the time stays 14:05 if that was the old due time.
                DateTime date = new DateTime(year, monthOfYear, dayOfMonth,
                        dt.hourOfDay().get(), dt.minuteOfHour().get(), 0, 0);

                todoItem.setDueTime(date);

                todo.changed();

                int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_YEAR;
                dueDate.setText(DateUtils.formatDateTime(getActivity(), date.getMillis(), flags));
            }
        };
    }

    /**
     * Needs setTodoFragment to have been called. The editor is hidden first, then every note is
     * updated.
     */
    public void dismiss(View v){
        todoFragment.hideTodoItemEdit();
        NotesManager.INSTANCE.updateAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The watchers and pickers have already written every change into the item, so saving only
     * closes the editor.
     */
    public void save(View v){
        dismiss(v);
    }

    public void delete(View v) {
        getTodo().removeTodo(getTodoItem());
        todo.changed();
        dismiss(v);
    }

    /**
     * Unlike delete, this leaves the editor open. Only the list from setList is refreshed.
     */
    public void done(View v) {
        getTodoItem().toggleDoneStatus();
        todo.changed();
        list.refresh();
    }

    public void chooseDate(View v){
        if (todoItem != null) {

            if (todo != null) {
                // Subtracts 1 because the picker counts months from zero while Joda counts from
                // one.
                new DatePickerDialog(getActivity(), dateSetListener, currentDate.getYear(), currentDate.getMonthOfYear() - 1,
                        currentDate.getDayOfMonth()).show();
            }
        }
    }

    public void chooseTime(View v) {
        if (todoItem != null) {

            if (todo != null) {
                new TimePickerDialog(getActivity(), timeSetListener, hour, minute,
                        false).show();
            }
        }
    }

    public void setTodo(Todo todo) {
        this.todo = todo;
    }

    public Todo getTodo() {
        return todo;
    }

    /**
     * Has to run after onCreateView, because updateUiData writes into the views found there.
     */
    public void setTodoItem(TodoItem todoItem) {
        this.todoItem = todoItem;
        updateUiData();
    }

    private void updateUiData() {

        titleTextView.setText(getTodoItem().getTitle());
        descriptionTextView.setText(getTodoItem().getDescription());

        if (todoItem.getDueTime() != null) {
            int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_YEAR;
            dueDate.setText(DateUtils.formatDateTime(getActivity(), todoItem.getDueTime().getMillis(), flags));
        } else {
            dueDate.setText(getActivity().getResources().getString(R.string.todolist_noduedate));
        }
    }

    public TodoItem getTodoItem() {
        return todoItem;
    }

    public void setList(TodoItemListFragment todoItemList) {
        list = todoItemList;
    }


    /**
     * Returns the same field as getTodoItem.
     */
    public TodoItem getCurrentTodoItem() {
        return todoItem;
    }

    public void setTodoFragment(TodoFragment fragment) {
        todoFragment = fragment;
    }

}
