package com.fendeza.android.hc.notes.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fendeza.android.hc.notes.R;
import com.fendeza.android.hc.notes.model.NoSuchItemException;
import com.fendeza.android.hc.notes.model.NotesManager;
import com.fendeza.android.hc.notes.model.Todo;
import com.fendeza.android.hc.notes.model.TodoItem;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EditTodoActivity extends Activity {

    private static final String TAG = "EditTodoActivity";
    private Todo todo = null;
    private TodoItem todoItem = null;
    private TextView titleTextView = null;
    private TextView descriptionTextView = null;
    private TextView dueDate = null;
    private Button saveButton = null;
    private Button dateButton = null;
    private Button timeButton = null;
    /**
     * Starts at the current moment, so a time picked before any date lands on today.
     */
    private DateTime currentDate = new DateTime();
    /**
     * These hold the last picked time, which is used to open the time dialog. Both start at 0 and
     * are not read from the item.
     */
    private int hour = 0;
    private int minute = 0;

    private TimePickerDialog.OnTimeSetListener timeSetListener = null;
    private DatePickerDialog.OnDateSetListener dateSetListener = null;

    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_todo_item);
        
        String todoId = getIntent().getStringExtra("TODO_ID");
        int todoItemId = getIntent().getIntExtra("TODO_ITEM_ID", 0);
        try {
			todo = NotesManager.INSTANCE.getTodoById( todoId );
	        todoItem = todo.getTodoItem( todoItemId );
		} catch (NoSuchItemException e) {
			
		}

        titleTextView = (TextView)findViewById(R.id.todoitem_edit_title);
        descriptionTextView = (TextView)findViewById(R.id.todoitem_edit_description);
        dateButton = (Button)findViewById(R.id.choose_date_button);
        timeButton = (Button)findViewById(R.id.choose_time_button);
        dueDate = (TextView)findViewById(R.id.todoitem_due_date);

        // set current values
        titleTextView.setText( todoItem.getTitle() );
        descriptionTextView.setText( todoItem.getDescription() );

        titleTextView.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				todoItem.setTitle( s.toString() );
				todo.changed();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
        	
        });

        descriptionTextView.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				todoItem.setDescription( s.toString() );
				todo.changed();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
        	
        });

        setupDateTimeListener();
    }
    
    /**
     * Builds both dialog listeners. It runs at the end of onCreate because chooseDate and
     * chooseTime hand these fields to the dialogs.
     */
    private void setupDateTimeListener() {
    	// time picker listener (gets the current date and changes the time)
        timeSetListener = new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Keeps the date chosen by onDateSet and sets the chosen time; the field is then
                // reshown as dd.MM.yyyy HH:mm.
                currentDate = currentDate.withTime(hourOfDay, minute, 0, 0);
                hour = hourOfDay;
                // The qualifier is needed because the minute parameter hides the field of the same
                // name.
                EditTodoActivity.this.minute = minute;
                todoItem.setDueTime(currentDate);
                todo.changed();

                DateTimeFormatter fmt = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");
                dueDate.setText(currentDate.toString(fmt));

            }};

        // date picker listener
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                // DatePicker months count from 0, while Joda-Time months count from 1, so one is
                // added for both the display and withDate. Picking March gives monthOfYear 2,
                // which is shown as 3 and passed to withDate as 3.
                String dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                dueDate.setText(dateString);
                // withDate keeps the time of day set earlier, so the date and time dialogs can be
                // used in either order.
                currentDate = currentDate.withDate(year, monthOfYear + 1, dayOfMonth);
                todoItem.setDueTime(currentDate);
                todo.changed();
            }};
    }
    
    public void dismiss(View v) {
    	finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Only closes the screen, since every edit has already been written to the item.
     */
    public void save( View v ) {
        finish();
    }

    public void delete( View v ) {
    	
    	Log.v(TAG, "delete");
    	todo.removeTodo( todoItem );
    	todo.changed();
    }

    /**
     * Flips the item's done state, so pressing twice restores it.
     */
    public void done( View v ) {
        todoItem.toggleDoneStatus();
        todo.changed();
    }

    public void chooseDate( View v ) {
        // Subtracts one to turn Joda-Time's 1-based month back into the dialog's 0-based one.
        new DatePickerDialog(this, dateSetListener, currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth()).show();
    }

    public void chooseTime( View v ) {
        // Opens at the hour and minute last chosen, or at 0, and shows the clock in 12-hour mode.
        new TimePickerDialog(this, timeSetListener, hour, minute, false).show();
    }
  

}
