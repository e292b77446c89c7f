/*
 * Backs an editable icon grid whose behavior depends on the static falg mode. In mode 0 each icon
 * shows a delete badge, and touching an icon image installs a grid-wide touch listener. That
 * listener drags a snapshot of the item in a floating window and, on release, moves the Icon
 * within the list. The badge opens a confirmation dialog that removes the icon, records it in the
 * deleted-icon store and saves the list. The drag state lives in instance fields shared by the
 * nested listeners, and the guards keep the last entry from being dragged or used as a drop
 * target.
 */
package com.lanmevio.XtYlpt.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevio.XtYlpt.activity.R;
import com.lanmevio.XtYlpt.activity.domain.Icon;
import com.lanmevio.XtYlpt.activity.net.AsyncImageLoader;
import com.lanmevio.XtYlpt.activity.utils.IconsUtils;
import com.lanmevio.XtYlpt.activity.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class EditGridAdapter extends ArrayAdapter<Icon> {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<Icon> icons;
	private int resource;
	private GridView gridview;
	private Dialog delete_dialog;
	private TextView delete_dialog_cancel;
	private TextView delete_dialog_submit;
	private TextView text_icon;
	private ArrayList<Icon> dicons;
	private TextView textView;
	
	/**
	 * Passing icons to the ArrayAdapter superclass makes it work on the same list, so remove and
	 * insert through super change what getCount and getView see here.
	 */
	public EditGridAdapter(Context context,int textViewResourceId, 
			ArrayList<Icon> icons, GridView gridview,TextView textView){
		super(context, textViewResourceId, icons);
		this.context = context;
		this.textView = textView;
		this.icons = icons;
		this.gridview = gridview;
		this.resource = textViewResourceId;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Icon getItem(int index) {
		return icons.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void add(Icon object){
		super.add(object);
	}
	
	public void insert(Icon object, int index){
		super.insert(object, index);
	}
	
	public int getPosition(Icon object){
		return super.getPosition(object);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder = new GridHolder();
		// The holder is stored as the tag of each inflated view and read back when the view is
		// recycled.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item, null);
			holder.appImage = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.appName = (TextView) convertView.findViewById(R.id.itemText);
			holder.addImage = (ImageView) convertView.findViewById(R.id.additemImage);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final Icon icon = icons.get(index);
		if(icon!=null){
			holder.appName.setText(icon.name);
			// A null url marks the add entry and shows the custom_add picture; a url starting with
			// "#" gets the placeholder without any loading.
			if(icon.url==null){
				holder.appImage.setImageResource(R.drawable.custom_add); //add
			}else{
				if(icon.url.startsWith("#")){
					holder.appImage.setImageResource(R.drawable.placepic);
				}else{
					holder.appImage.setTag(icon.image);
					String imagepath = SystemUtils.getSdcard()+"/.tg/"+SystemUtils.getFileName(icon.image);
					File file = new File(imagepath);
					if(!file.exists()){
						Bitmap bitmap = AsyncImageLoader.loadBitmap(icon.image,convertView,context); 
						if (bitmap == null) {
							holder.appImage.setImageResource(R.drawable.placepic);
						} else {
							holder.appImage.setImageBitmap(bitmap);
						}
					}else{
						holder.appImage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
					}
				}
			}
		}
		convertView.setBackgroundResource(R.drawable.list_item_bg);
		// falg is static and read on every bind, so changing it affects every instance and takes
		// effect only as rows are rebound.
		switch (falg) {
		case 0:
			gridview.setFocusable(false);
			holder.addImage.setVisibility(View.VISIBLE);
			// The entry named "添加" is the add entry and never shows a delete badge.
			if(icon.name.equals("添加")){
				holder.addImage.setVisibility(View.GONE);
			}
			holder.appImage.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// The grid listener is set from inside the image's touch callback, which
					// returns false so that same event still reaches the grid.
					gridview.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent ev) {
							if (falg == 0){
								int x = (int) ev.getX();
								int y = (int) ev.getY();
								scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
								// pointToPosition gives -1 when the point is not over an item, so
								// position and the derived drag positions can be -1.
								position = gridview.pointToPosition(x, y);		
								switch (ev.getAction()) {
								case MotionEvent.ACTION_DOWN:
									dragSrcPosition = position;
									dragPosition = position;
									// 最后一项（添加）和无效位置不可拖拽
	                                if (dragSrcPosition == gridview.getCount() - 1 || dragSrcPosition < 0) {
	                                    break;
										}
									
									// Children are indexed from the first visible item, so the
									// adapter position is shifted by getFirstVisiblePosition.
									itemView = (ViewGroup) gridview.getChildAt(dragSrcPosition - gridview.getFirstVisiblePosition());
									dragPointX = x - itemView.getLeft();
	                                dragPointY = y - itemView.getTop();
	                                // The difference between raw and local coordinates is the
	                                // grid's offset on the screen, needed to place the floating
	                                // window in screen coordinates.
	                                dragOffsetX = (int) (ev.getRawX() - x);
	                                dragOffsetY = (int) (ev.getRawY() - y);
	                                
	                                View dragger = itemView.findViewById(R.id.itemImage);
	                                // A drag starts only if the press lands inside the icon image,
	                                // with 20 extra pixels allowed below it.
	                                if (dragger != null && dragPointX > dragger.getLeft() && dragPointX < dragger.getRight()
	                                        && dragPointY > dragger.getTop() &&dragPointY <dragger.getBottom() + 20) {
	                                    // Example: height 800, y 300, slop 16 gives up = min(284,
	                                    // 200) = 200 and down = max(316, 600) = 600, so dragging
	                                    // above 200 or below 600 scrolls.
	                                    upScrollBounce = Math.min(y - scaledTouchSlop, gridview.getHeight() / 4);
	                                    downScrollBounce = Math.max(y + scaledTouchSlop, gridview.getHeight() * 3 / 4);

	                                    itemView.setDrawingCacheEnabled(true);
	        							//创建bitmap会提高内存耗用
	                                    Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
	                                    startDrag(bm, x, y);
	                                    
	                                    // 隐藏当前拖动的项
										if (itemView != null)
											itemView.setVisibility(View.INVISIBLE);
	                                }
	                                break;
	                                
								case MotionEvent.ACTION_UP:
									if ((itemView != null) && (View.INVISIBLE == itemView.getVisibility()))
	                                    itemView.setVisibility(View.VISIBLE);
	                                int upX = (int) ev.getX();
	                                int upY = (int) ev.getY();
	                                // A drop is handled only if a snapshot window was shown,
	                                // meaning ACTION_DOWN hit the icon image.
	                                if (dragSrcPosition >= 0 && dragImageView != null) {
	                                    stopDrag();
	                                    onDrop(upX, upY);
	                                }
									break;

								case MotionEvent.ACTION_MOVE:

									int moveX = (int) ev.getX();
									int moveY = (int) ev.getY();
									// When the finger is off every item this sets -1, and onDrag
									// keeps it unless it finds a valid position.
									dragPosition = position;
									onDrag(moveX, moveY);
									break;

								case MotionEvent.ACTION_CANCEL:
									if (itemView != null)
										itemView.setVisibility(View.VISIBLE);
									stopDrag();
									break;
								}
							}
							// Returning true consumes every grid touch while the listener is set,
							// so the grid's own touch handling does not see these events.
							return true;
						}
						//拖动中执行
						private void onDrag(int x, int y) {
							if (dragImageView != null) {
								windowParams.alpha=0.8f; //设置透明度
								// Example: item left 100 and touch x 130 give dragPointX 30; with
								// dragOffsetX 0 the window x is 100, so the snapshot keeps the
								// finger at the same spot inside it.
								windowParams.x = x - dragPointX + dragOffsetX;
								windowParams.y = y - dragPointY + dragOffsetY;
								windowManager.updateViewLayout(dragImageView, windowParams);
							}
							
							int tempPosition = gridview.pointToPosition(x, y);
							if (tempPosition >= 0)
								dragPosition = tempPosition;
	                        // 拖动到顶部或者底部，滚动
							if (y < upScrollBounce || y > downScrollBounce) {
							// Selecting the target position makes the grid scroll toward it while
							// the finger stays in a scroll band.
							gridview.setSelection(dragPosition);
							}
						}
						//释放拖动项
						private void onDrop(int x, int y) {
							// 落在第一项上方时放到首位
							if (y < (gridview.getChildAt(0).getTop())) {
								dragPosition = 0;
							} else {
								View lastItem = gridview.getChildAt(gridview.getChildCount() - 1);
								// 落在最后一项下方或其右侧时放到末位
								if (y > lastItem.getBottom()
										|| y > lastItem.getTop() && x > lastItem.getRight())
									dragPosition = gridview.getAdapter().getCount() - 1;
							}

							// The move is dropped if nothing changed, the target is out of range,
							// or either end is the last entry.
							if (dragPosition == dragSrcPosition 
									|| dragPosition < 0
									|| dragPosition >= gridview.getAdapter().getCount()
									|| dragSrcPosition == gridview.getAdapter().getCount() - 1
									|| dragPosition == gridview.getAdapter().getCount() - 1)	
								return;

							// ArrayAdapter remove and insert change the shared icons list and
							// notify the grid by default.
							EditGridAdapter adapter = (EditGridAdapter) gridview.getAdapter();
							Icon dragItem = adapter.getItem(dragSrcPosition);
							adapter.remove(dragItem);
							adapter.insert(dragItem, dragPosition);
						}
						
						@SuppressWarnings("deprecation")
						private void startDrag(Bitmap bm, int x, int y) {
							// Removes any floating image left from an earlier drag before creating
							// a new one.
							stopDrag();
//							定义此视图的显示类型的参数
							windowParams = new WindowManager.LayoutParams();
							windowParams.gravity = Gravity.TOP|Gravity.LEFT; //设置此视图在窗口中的位置
							windowParams.x = x - dragPointX + dragOffsetX;
							windowParams.y = y - dragPointY + dragOffsetY;

							windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
							windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

							// FLAG_NOT_TOUCHABLE lets touches pass through the floating image to
							// the grid, which keeps receiving the MOVE and UP events.
							windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
							windowParams.format = PixelFormat.TRANSLUCENT;
							windowParams.windowAnimations = 0;

							// 将要拖动的项目截屏转换为imageView显示
							ImageView imageView = new ImageView(getContext());
							imageView.setImageBitmap(bm);
							windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
							//将一个view添加到window的实现类
							windowManager.addView(imageView, windowParams);
							dragImageView = imageView;
						}
						
						/**
						 * 停止拖拽时，移除dragImageView
						 */
						private void stopDrag() {
							if (dragImageView != null) {
								windowManager.removeView(dragImageView);
								dragImageView = null;
							}
						}
					});
					return false;
				}
			});
			
			holder.addImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new dialog is built only when none is showing, so repeated taps do not
					// stack dialogs.
					if(delete_dialog==null||!delete_dialog.isShowing()){
						delete_dialog = new Dialog(context,R.style.dialog);
						delete_dialog.setContentView(R.layout.delete_icon_dialog);
						delete_dialog.setCancelable(true);
						delete_dialog.show();
						text_icon = (TextView) delete_dialog.findViewById(R.id.text_icon);
						delete_dialog_submit = (TextView) delete_dialog.findViewById(R.id.delete_icon_sumbit);
						delete_dialog_cancel = (TextView) delete_dialog.findViewById(R.id.delete_icon_cancel);
						String text = "您是否要删除  ”"+icon.name+"“  桌面应用？";
						text_icon.setText(text);
						
						delete_dialog_submit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								icons.remove(icon);
								// The icon is recorded as deleted unless its name ends with ".."
								// and its url starts with "#".
								if(!icon.name.endsWith("..")||!icon.url.startsWith("#")){
										dicons = IconsUtils.readDicon(context);
										// A null result from readDicon means nothing stored yet,
										// so a new one-item list is saved instead.
										if(dicons!=null){
											dicons.add(icon);
											IconsUtils.saveDeletIcons(context, dicons);
										}else{
											dicons = new ArrayList<Icon>();
											dicons.add(icon);
											IconsUtils.saveDeletIcons(context, dicons);
										}
										
								}
								// The count shown subtracts one from the list size, leaving one
								// entry out of the total.
								textView.setText("当前共用"+(icons.size()-1)+"个桌面应用");
								notifyDataSetChanged();
								// The list is saved after the removal, so the persisted order
								// matches what the grid now shows.
								IconsUtils.saveListIcons(context, icons);
								delete_dialog.dismiss();
							}
						});
						
						delete_dialog_cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								delete_dialog.dismiss();
							}
						});
					}
				}
			});
			break;
			
		case 8:
			// Mode 8 replaces both touch listeners with ones that return false, which turns off
			// dragging, then falls through to hide the badge as in the default case.
			gridview.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			holder.appImage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		default:
			holder.addImage.setVisibility(View.GONE);
			gridview.setFocusable(false);
			gridview.requestFocusFromTouch();
			break;
		}
		
		return convertView;
	}
	private int scaledTouchSlop;
	/**
	 * Shared mode flag for all instances: 0 enables editing, 8 also clears touch listeners, and
	 * other values only hide the badges.
	 */
	public static int falg=1;
	/**
	 * Adapter position where the current drag began; -1 when the press was not over an item.
	 */
	private int dragSrcPosition;

	private int dragPosition;

	private int dragPointX;// 在当前数据项中的位置  

    private int dragPointY;

    private int dragOffsetX;// 当前视图与屏幕的距离  
    private int dragOffsetY;

    private WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    private int downScrollBounce;// 拖动的时候，开始向下滚动的边界  

    private int upScrollBounce;// 拖动的时候，开始向上滚动的边界  
	/**
	 * Row view under the drag source, hidden while its snapshot floats and shown again on UP or
	 * CANCEL.
	 */
	private ViewGroup itemView;
	/**
	 * Floating snapshot in the window manager; non-null only between startDrag and stopDrag.
	 */
	private ImageView dragImageView;
	private int position;
	
	private class GridHolder{
        ImageView appImage;
        ImageView addImage;
        TextView appName;
    }

}
