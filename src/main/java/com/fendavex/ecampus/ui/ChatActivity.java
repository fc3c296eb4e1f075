/*
 * Runs the campus chat screen: it opens a MINA socket connection on a background thread, sends and
 * receives NUL-terminated JSON built with Gson, and shows chat messages in a list. The handshake
 * runs in order. After connecting it sends a LINK request, and a true LINK reply makes
 * messageReceived send LOGIN with Constant.chatuser. BROADCAST replies append messages, and a
 * LOGOUT reply, which onDestroy asks for, closes the connection. Past messages are loaded once
 * over HTTP at start and appended to the same listMessage that backs the adapter. UI changes from
 * socket callbacks reach the main thread through mHandler or runOnUiThread.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.fendavex.ecampus.R;
import com.fendavex.ecampus.adapter.ChatIconSelect;
import com.fendavex.ecampus.adapter.ChatListViewAdapter;
import com.fendavex.ecampus.chat.ClientHandler;
import com.fendavex.ecampus.model.ChatUser;
import com.fendavex.ecampus.model.RequestDTO;
import com.fendavex.ecampus.model.ResponseDTO;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives socket events as the Callback given to ClientHandler; of those callbacks only
 * messageReceived does any work.
 */
public class ChatActivity  extends Activity  implements com.fendavex.ecampus.chat.Callback{
 
    /**
     * Host and port can be overridden by JVM system properties; otherwise the defaults here are
     * used.
     */
    private  String HOST = System.getProperty("ecampus.chat.host", "www.chat-server.example");
 
    private int PORT = Integer.getInteger("ecampus.chat.port", 12308);
 
    /**
     * One connector per activity. It gets its codec and handler in the connect thread and is
     * disposed either by close() or by onDestroy when no session was opened.
     */
    private SocketConnector connector = new NioSocketConnector();
 
    /**
     * Stays null until the connect thread gets its session; sentMsg and onDestroy check it before
     * writing.
     */
    private IoSession session = null;
    
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").excludeFieldsWithoutExposeAnnotation().create();   
    private Button btnBack;
    private Button btnSendMessage;
    private ImageView imgIcon;
    private EditText etMessage;
    private String strMessage;
    private ListView lvChat;
    private ChatListViewAdapter mAdapter;
    
    private Logger logger = Logger.getLogger(ChatActivity.class);
    /**
     * Backs mAdapter and is changed on the main thread, by the history load and by posted
     * BROADCAST messages.
     */
    private List<com.fendavex.ecampus.model.Message> listMessage = new ArrayList<>();
   
    boolean listViewIsRefreshing = false;
    
    private View vIconSelect;
    private GridView gbIconSelect;
    private TextView tvIconSelectOK; 
 	private ChatIconSelect iconAdapter;
 	/**
 	 * Twelve head icons shown in the picker grid; grid position p is stored as icon number p+1.
 	 */
 	private int[] arrayIcon = {R.drawable.hp_chat_01,
							   R.drawable.hp_chat_02,
							   R.drawable.hp_chat_03,
							   R.drawable.hp_chat_04,
							   R.drawable.hp_chat_05,
							   R.drawable.hp_chat_06,
							   R.drawable.hp_chat_07,
							   R.drawable.hp_chat_08,
							   R.drawable.hp_chat_09,
							   R.drawable.hp_chat_10,
							   R.drawable.hp_chat_11,
							   R.drawable.hp_chat_12,};

    /**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Sets the StrictMode policies before anything else in onCreate runs.
		init();
		super.onCreate(savedInstanceState);
		
		// Makes Java name lookup prefer IPv4 addresses; it must be set before the connect thread
		// resolves HOST.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		setContentView(R.layout.activity_chat);
		// Constant.chatuser must be set before this screen starts; this line, findViews and the
		// click handlers all dereference it.
		Log.e("用户名:", Constant.chatuser.getUserId());
	    findViews();
	    setListener(); 
		// Connecting blocks, so it runs off the main thread; onCreate goes on at once to load the
		// history without waiting for the connection.
		new Thread() {
			@Override
			public void run() {
				try {
					// Every frame, sent or received, is one UTF-8 string ended by a NUL byte, so
					// each JSON document travels as one frame.
					TextLineCodecFactory codec = new TextLineCodecFactory(Charset
							.forName("UTF-8"), LineDelimiter.NUL,LineDelimiter.NUL);
					// A long message comes as one frame, longer than MINA's default line limit.
					codec.setDecoderMaxLineLength(1024 * 1024);
					connector.getFilterChain().addLast("codec",
							new ProtocolCodecFilter(codec));
					// Passes this activity to ClientHandler as the callback, so incoming frames
					// reach messageReceived.
					connector.setHandler(new ClientHandler(ChatActivity.this));

					ConnectFuture future = connector.connect(new InetSocketAddress(HOST,
							PORT));
					// Waits until the connect attempt ends; if it failed, getSession throws and
					// control goes to the catch block.
					future.awaitUninterruptibly();
					session = future.getSession();
					System.out.println("111111111客户端已连接服务器。");
					
					// First request after connecting carries a LINK code and no payload; the reply
					// drives the login in messageReceived.
					RequestDTO<Object> requestDTO = new RequestDTO<>();
					requestDTO.setCode(Constant.LINK);
					requestDTO.setObject(null);
					String str = gson.toJson(requestDTO);
					 System.out.println("gson.toJson(requestDTO):"+str);

					sentMsg(str);
				} catch (Exception e) {
					e.printStackTrace();
					// The toast is shown by mHandler on the main thread, keyed by what 10000,
					// before the screen closes.
					Message msg = Message.obtain();
          			msg.what = 10000;
          			mHandler.sendMessage(msg);
					System.out.println("客户端未连接服务器");
					finish();
				}
			}
		}.start();
		  
		getMessageDatas();
		}
	
	
    @Override
    protected void onDestroy() {
    	
    	// Only tells the server about leaving if a session was opened. The server's 102 reply
    	// triggers close(). Without a session the connector is released here.
    	if(session != null){
			RequestDTO<Object> requestDTO = new RequestDTO<>();
			requestDTO.setCode(Constant.LOGOUT);//离开更改状态
			requestDTO.setObject(null);
			String str = gson.toJson(requestDTO);
			session.write(str);
    	} else {
    		connector.dispose();
    	}
    		
    	// Clears the shared user after the LOGOUT request has been written, so it is not reused by
    	// a later screen.
    	Constant.chatuser = null;
        super.onDestroy();
    }

    /**
     * Runs when the server answers LOGOUT. It drops the codec filter, closes the session at once
     * without waiting for pending writes, then disposes the connector.
     */
    private void close() {
    	connector.getFilterChain().remove("codec");
        session.close(true);
        connector.dispose();
    }
  
    /**
     * Writes one frame if a session exists; before connecting finishes it returns false and the
     * text is dropped.
     */
    private boolean sentMsg(String msg) {
        if (session != null) {
            session.write(msg);
            return true;
        } else {
            return false;
        }
    }
    
    private void setListener() {
    		btnSendMessage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					strMessage = etMessage.getText().toString();
					// Empty text sends nothing, but text of spaces alone is not empty and is sent.
					// listMessage is not changed here; it grows only from the history load and
					// from BROADCAST frames.
					if(!"".equals(strMessage))
					{
						RequestDTO<com.fendavex.ecampus.model.Message> requestDTO = new RequestDTO<>();
						com.fendavex.ecampus.model.Message msg = new com.fendavex.ecampus.model.Message();
						msg.setSendId(Constant.chatuser.getUserId());
						msg.setContent(strMessage);
						// Carries the icon number chosen at send time, so an icon picked in the
						// grid applies to later messages.
						msg.setIcon(Constant.chatuser.getIcon());
						requestDTO.setCode(Constant.BROADCAST);//聊天
						requestDTO.setObject(msg);
						String str = gson.toJson(requestDTO);
						sentMsg(str);
						etMessage.setText("");
					}
				}
			});
    		
    		btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  finish();
				}
			});
    		
    		imgIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					vIconSelect.setVisibility(View.VISIBLE);
				}
			});

    		tvIconSelectOK.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					vIconSelect.setVisibility(View.GONE);
				}
			});
    		
    		gbIconSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Grid positions start at 0 and icon numbers at 1, so tapping the third cell
					// (position 2) stores icon 3. Only the local user object changes; nothing is
					// sent here.
					Constant.chatuser.setIcon(position+1);
					AppUtils.selectHeadPhoto(imgIcon, position+1);
					vIconSelect.setVisibility(View.GONE);
				}


			});
    		
	}

	private void findViews() {
		btnBack = (Button)findViewById(R.id.btn_chat_title_back);
    	((TextView)findViewById(R.id.tv_chat_title_name)).setText("校内聊");
		btnSendMessage = (Button)findViewById(R.id.btn_message_send);  
		imgIcon = (ImageView)findViewById(R.id.img_chat_icon);  
		// Shows the icon number the user already has.
		AppUtils.selectHeadPhoto(imgIcon, Constant.chatuser.getIcon());
		lvChat = (ListView)findViewById(R.id.lv_chat_main);
		mAdapter = new ChatListViewAdapter(this, listMessage);
		lvChat.setAdapter(mAdapter);
		etMessage = (EditText)findViewById(R.id.et_message);
		
		vIconSelect = findViewById(R.id.chat_icon_select);
		gbIconSelect = (GridView)findViewById(R.id.gv_chat_icon_select);
		iconAdapter = new ChatIconSelect(this,arrayIcon);
		gbIconSelect.setAdapter(iconAdapter);
		tvIconSelectOK = (TextView)findViewById(R.id.tv_chat_select_ok);

	}
	/**
	 * 获取聊天记录
	 * */
	private void getMessageDatas() {
		
		String url = Constant.ROOT_URL_INTERFACE + "mina/getmessage";
		
		// The history request runs alongside the socket connect; loopj calls onSuccess on the main
		// thread, so listMessage is changed directly there.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A code of 609 only shows a toast. Any other code is read as having a reply
					// string to parse. A missing key or bad JSON is printed and the list stays as
					// it was.
					if(jsonObject.getString("code").equals("609"))
					{
						Toast.makeText(getApplication(), "当前没有聊天记录！", Toast.LENGTH_SHORT).show();
					}else
					{
										
				    	String reply = jsonObject.getString("reply");
				    
				    	List<com.fendavex.ecampus.model.Message> msgList =JsonParser.ParserChatList(reply);		
				    	// Appends after anything already in the list, so a message broadcast
				    	// before the history arrives stays above the older entries.
				    	listMessage.addAll(msgList);	
				    	mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				

			}
				
		});
	}

	@Override
	public void messageReceived(IoSession session, Object message) {

		// The text codec delivers Strings; anything else is ignored.
		if(message == null || !(message instanceof String)) return;
		String jsonStr = (String)message;
		// Parsed first as a raw ResponseDTO only to read the code, then parsed again with the
		// payload type that code needs.
		ResponseDTO responseDTO = gson.fromJson(jsonStr, 
				new TypeToken<ResponseDTO>() {}.getType());
		int code = responseDTO.getCode();
		switch(code)
		{
		case Constant.LINK:
			//判断是否连接成功
			ResponseDTO<Boolean> responseLink = gson.fromJson(jsonStr, 
					new TypeToken<ResponseDTO<Boolean>>() {}.getType());
			
			Boolean object = responseLink.getObject();
			// A null or false payload counts as failure.
			if(object != null && object){
				//执行登陆用户操作
				RequestDTO<ChatUser> requestDTO = new RequestDTO<>();
				requestDTO.setCode(Constant.LOGIN);//登陆
				requestDTO.setObject(Constant.chatuser);
				String str = gson.toJson(requestDTO);
				// Writes on the session passed in, which is the connection the reply came over.
				session.write(str);
				 
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			break;
		case Constant.LOGIN://登陆
			ResponseDTO<Boolean> responseLogin = gson.fromJson(jsonStr, 
					new TypeToken<ResponseDTO<Boolean>>() {}.getType());
			
			Boolean objectLogin = responseLogin.getObject();
			if(objectLogin != null && objectLogin){
				System.out.println("登陆用户成功");
	
			}else{
				System.out.println("登陆用户失败");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, "登陆用户失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
		
			break;
		case Constant.LOGOUT:
			close();
			break;
		case Constant.BROADCAST://聊天
			
			ResponseDTO<com.fendavex.ecampus.model.Message> messageResponse = gson.fromJson(jsonStr, 
					new TypeToken<ResponseDTO<com.fendavex.ecampus.model.Message>>() {}.getType());
			final com.fendavex.ecampus.model.Message received = messageResponse.getObject();
			if(received != null)
			{
                // The adapter's list is changed and the adapter notified together on the main thread,
                // so the change is posted to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listMessage.add(received);
                        // Runs the refresh runnable directly on this thread rather than posting it
                        // again.
                        mUpdateUITimerTask.run();
                    }
                });
			}
			
			
			break;
		}
			
	}

	/**
	 * Notifies the adapter while listViewIsRefreshing is true; run is synchronized on the runnable
	 * itself.
	 */
	private final Runnable mUpdateUITimerTask = new Runnable(){
		 public synchronized void run() {
	            listViewIsRefreshing = true;
	            mAdapter.notifyDataSetChanged();
	            listViewIsRefreshing = false;
	        }
	
	};
	
	int mesTotle = 0;
	  /**
	   * Created along with the activity on the main thread, so its messages and posted runnables
	   * run there.
	   */
	  private final Handler mHandler = new Handler() {
	  	   //匿名内部类
	            @SuppressLint("HandlerLeak")
				@Override
	            public void handleMessage( Message msg){
	            	// Handles only what 10000, sent by the connect thread on failure; other
	            	// messages are ignored.
	            	if(msg.what == 10000){	
	            		Toast.makeText(ChatActivity.this.getApplication(),"客户端未连接服务器", Toast.LENGTH_SHORT).show();
	            	
	            	}
	            }
	        };
	/**
	 * This and the remaining Callback methods do nothing, so a closed or failing connection is not
	 * reported to the UI.
	 */
	@Override
	public void messageSent(IoSession session, Object message) {

	}

	@Override
	public void sessionCreated(IoSession session) {

	}

	@Override
	public void sessionOpened(IoSession session) {

	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {

	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {

	}

	@Override
	public void sessionClosed(IoSession session) {

	}
	
	@TargetApi(9)
	private static void init() {
		String release = Build.VERSION.RELEASE;
		// 版本号可能不足三个字符（如 "10"）
		float currentApiVersion = Float.valueOf(release.substring(0, Math.min(3, release.length())).trim());
		if (currentApiVersion > 2.3) { // 当版本号大于2.3时，启用StrictMode
			// The thread policy only logs disk and network use. The VM policy below also ends the
			// process when a leaked SQLite object is found.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
					.detectDiskWrites().detectNetwork().penaltyLog().build());
			/**
			 * penaltyDeath Added in API level 11 Crash your
			 * app as soon as you violate a policy. penaltyLog Added in API
			 * level 9 Log detected violations to the system log
			 */
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}

	}

	  @Override
	    public void onResume() {
	    	super.onResume();
	    	// Reports the screen to the analytics agent; onPause reports the matching pause and
	    	// logs a "ChatActivity" event each time.
	    	MobclickAgent.onResume(this);
	    }
	    @Override
	    public void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    	MobclickAgent.onEvent(getApplicationContext(), "ChatActivity");
	    }
}
