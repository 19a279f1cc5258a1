package com.fendeza.android.hc.notes.ui;

import android.app.Fragment;
import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendeza.android.hc.notes.Notes;
import com.fendeza.android.hc.notes.R;

public class CreateItemFragment extends Fragment {

	private Drawable normalBox;
	private Drawable normalBoxOpen;
	private ImageView box;
	private ImageView noteItem;
	private ImageView todoItem;
	private View dropZone;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.create_item_view, null);
		
		// Both box images are loaded once, so drag events only swap which one is shown.
		normalBox = this.getActivity().getResources().getDrawable(R.drawable.icon_final_mid);
		normalBoxOpen = this.getActivity().getResources().getDrawable(R.drawable.icon_final_mid_open);

		noteItem = (ImageView)view.findViewById(R.id.new_note_view);
		todoItem = (ImageView)view.findViewById(R.id.new_todo_view);
		box = (ImageView)view.findViewById(R.id.box_dropzone);
		dropZone = view.findViewById(R.id.drop_zone);
		
        dropZone.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View v, DragEvent event) {

				Log.v("CreateItem","ON DRAG");
				if(event.getAction() == DragEvent.ACTION_DRAG_ENTERED){
					box.setImageDrawable(normalBoxOpen);
					Log.v("CreateItem","ENTERED");
				} else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED || event.getAction() == DragEvent.ACTION_DROP){
					box.setImageDrawable(normalBox);
					Log.v("CreateItem","LEFT");
					if (event.getAction() == DragEvent.ACTION_DROP) {
						((Notes) getActivity()).createItem((String) event.getLocalState());
					}
				}
				return true;
			}
        	
        });
		
		noteItem.setClickable(true);

		noteItem.setOnTouchListener(new View.OnTouchListener() {
	        // Defines the one method for the interface, which is called when the View is touched
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // Only the first press starts a drag; the events after it are consumed.
	            if (event.getAction() != MotionEvent.ACTION_DOWN) {
	                return true;
	            }
	            // Create a plain text ClipData with the label "FOO"
	            ClipData data = ClipData.newPlainText("FOO", "BAR");

	            // Instantiates the drag shadow builder.
	            Drawable d = CreateItemFragment.this.getActivity().getResources().getDrawable(R.drawable.new_note_small_shadow);
	            View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(v,d);

	            // Starts the drag
	            v.startDrag(data       // the data to be dragged
	                        , shadowBuilder // the drag shadow builder
	                        , "NOTE"        // the item to create on drop, as AddDataItem's TYPE
	                        , 0             // flags (not currently used, set to 0)
	            );

	            // Returning true consumes the touch, so the view's own click handling never sees
	            // it.
	            return true;
	        }
	    });
		

		todoItem.setOnTouchListener(new View.OnTouchListener() {
	        // Defines the one method for the interface, which is called when the View is touched
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // Only the first press starts a drag; the events after it are consumed.
	            if (event.getAction() != MotionEvent.ACTION_DOWN) {
	                return true;
	            }
	            // Create a plain text ClipData with the label "FOO"
	            ClipData data = ClipData.newPlainText("FOO", "BAR");

	            // Instantiates the drag shadow builder.
	            Drawable d = CreateItemFragment.this.getActivity().getResources().getDrawable(R.drawable.new_todo_small_shadow);
	            View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(v,d);

	            // Starts the drag
	            v.startDrag(data       // the data to be dragged
	                        , shadowBuilder // the drag shadow builder
	                        , "TODO"        // the item to create on drop, as AddDataItem's TYPE
	                        , 0             // flags (not currently used, set to 0)
	            );

	            return true;
	        }
	    });
		
		return view;
	}
	
	/**
	 * The shadow is the given drawable stretched to the view's current size, so the view must
	 * already be laid out or the bounds are empty. Shadow size and touch point come from the base
	 * class, which centers the touch point.
	 */
	private static class MyDragShadowBuilder extends View.DragShadowBuilder {

	    // The drag shadow image, defined as a drawable thing
	    private Drawable shadow;

	    // Defines the constructor for myDragShadowBuilder
	    public MyDragShadowBuilder(View v, Drawable d) {

	        // Stores the View parameter passed to myDragShadowBuilder.
	        super(v);
	        
	        // Create a draggable image that will fill the Canvas provided by the system.
	        shadow = d;
	        
	        // Sets the bounds of our drag shadow to be the same size as the View.
	        shadow.setBounds(0, 0, v.getWidth(), v.getHeight());
	     
	    }

	    // Draws the drag shadow.
	    @Override
	    public void onDrawShadow(Canvas canvas) {

	        // Draws the shadow drawable in the Canvas passed in from the system.
	    	shadow.draw(canvas);
	    }
	}




}
