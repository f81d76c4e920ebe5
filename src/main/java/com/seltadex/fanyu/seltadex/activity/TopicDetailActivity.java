/*
 * Shows one forum topic and lets the user like it or join its discussion. initdata reads the tribe
 * and topic ids from the launching Intent and requests the first page of replies. When that
 * succeeds, element 0 of the list fills the author, title and content views and sets up the like
 * toggle. The like handlers read and update that same element, so the flag and count stay
 * consistent across repeated taps. The comment button joins the IM tribe through ImHelper and then
 * opens the tribe chat.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

/**
 * 话题详情页，可以给此话题评论
 */
public class TopicDetailActivity extends BaseActivity {
   private Uri imageUrl;
   /**
    * Comes from the "Tribe_ID" extra and defaults to 0 when absent; only a positive value enables
    * commenting.
    */
   private long tribe_id;
   private TextView tv_reply_count_topic_detail_thumbs;
   /**
    * Stays null until getReplyList returns status 1; element 0 is treated as the topic itself by
    * every method that reads it.
    */
   private List<BbsTopicRes.DttopicBean> dttopic;
   private boolean islogin;
   /**
    * Count captured at the start of each like or unlike request; the callback adds or subtracts
    * one from this snapshot.
    */
   private int thumbsupNum;
   private ImageView image_topic_detail_thumbs;
   private int bbsTopic_id;
   private String user_name;
   private String topicPhoto;
   private BbsTopicRes.DttopicBean dttopicBean;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_topic_detail);
      initheader();
      initdata();
      initintotalk();
      // Read once at creation only, so a login made while this screen stays open is not seen by
      // the like handler.
      islogin = (boolean) SPUtils.get(getApplicationContext(), "islogin", false);
   }

   private void initintotalk() {
      TextView tv_topic_detail_comment = (TextView) findViewById(R.id.tv_topic_detail_comment);
      tv_topic_detail_comment.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {			
	         // A missing extra leaves tribe_id at 0, which takes the toast branch instead of
	         // joining.
	         if(tribe_id > 0){
	        	 //先加入群聊，以确保此登录账号存在于该群中
	        	 ImHelper.getInstance().joinTribe(tribe_id, new IWxCallback() {
					
					@Override
					public void onSuccess(Object... arg0) {
						//增加参与人数
			        	TopicManager.updateJoinUserCount(bbsTopic_id,1);
						Bundle bundle = new Bundle();
			        	bundle.putInt("topicId", bbsTopic_id);
						bundle.putBoolean("isteam",true);
						bundle.putLong("tribe_id",tribe_id);
						//加入后进入群界面
			        	ImHelper.getInstance().tribeActivity(TopicDetailActivity.this, tribe_id, bundle);
			        }
					
					@Override
					public void onProgress(int arg0) {
						
					}
					
					@Override
					public void onError(int arg0, String arg1) {
						// On join failure the chat is still opened, but without the participant
						// increment and without "tribe_id" in the bundle.
						Bundle bundle = new Bundle();
			        	bundle.putInt("topicId", bbsTopic_id);
						bundle.putBoolean("isteam",true);
			        	ImHelper.getInstance().tribeActivity(TopicDetailActivity.this, tribe_id, bundle);
					}
				});
	         }else{
	        	Toast.makeText(TopicDetailActivity.this, "此话题当前不支持评论", Toast.LENGTH_SHORT).show(); 
	         }
         }
      });	
   }

   @Override
   public void initdata() {
      Intent intent = getIntent();
      tribe_id = intent.getLongExtra("Tribe_ID",0);
      bbsTopic_id = intent.getIntExtra("BbsTopic_id",0);
      // Requests page 1 with 10 items for the topic; bbsTopic_id defaults to 0 when the
      // "BbsTopic_id" extra is missing.
      TopicManager.getReplyList(1, 10, bbsTopic_id, new IHttpCallBack<BbsTopicRes>() {

         @Override
         public void onSuccess(BbsTopicRes bbsTopicRes) {
            // Other statuses and onError leave dttopic null, so the user views stay empty and the
            // like area gets no click listener.
            if (bbsTopicRes.getStatus() == 1) {
               dttopic = bbsTopicRes.getDttopic();
               //初始化点赞
               initthumbsUp();
               //设置用户信息
               inituserinfo();
            }
         }

         @Override
         public void onError(Exception ex) {

         }
      });
   }
   //设置用户信息
   private void inituserinfo() {
      // Needs a non-empty list; an empty dttopic with status 1 would throw here.
      dttopicBean = dttopic.get(0);
      String nickName = dttopicBean.getNickName();
      String createTime = dttopicBean.getCreateTime();
      String topicContent = dttopicBean.getTopicContent();
      // The raw photo value is kept in a field because the header click passes it unchanged to
      // BigimageActivity, while the round header uses the Uri built from it.
      topicPhoto = dttopicBean.getTopicPhoto();
      user_name = dttopicBean.getUser_Name();
      String topicTitle = dttopicBean.getTopicTitle();
      ImageView iv_topic_detail_user_header = (ImageView) findViewById(R.id.iv_topic_detail_user_header);
      TextView tv_topic_detail_title_nickname = (TextView) findViewById(R.id.tv_topic_detail_title_nickname);
      TextView tv_topic_detail__time = (TextView) findViewById(R.id.tv_topic_detail__time);
      TextView tv_topic_detail_title = (TextView) findViewById(R.id.tv_topic_detail_title);
      TextView tv_topic_detail_content = (TextView) findViewById(R.id.tv_topic_detail_content);
      tv_topic_detail_content.setText(topicContent);
      tv_topic_detail_title.setText(topicTitle);
      tv_topic_detail__time.setText(createTime);
      tv_topic_detail_title_nickname.setText(nickName);
      imageUrl = Utils.getImageUrl(topicPhoto);
      Utils.setRoundImage(iv_topic_detail_user_header,imageUrl);
      tv_topic_detail_title_nickname.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(TopicDetailActivity.this, BaseDataActivity.class);
            // Opens the author's profile keyed by the user name taken from the topic, not the
            // nickname shown.
            intent.putExtra("User_Name", user_name);
            startActivity(intent);
         }
      });
      iv_topic_detail_user_header.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Log.i("dsdsddasdimageUrl", "" + topicPhoto);
            Intent intent = new Intent(TopicDetailActivity.this, BigimageActivity.class);
            intent.putExtra("imageurl", topicPhoto);
            startActivity(intent);
         }
      });

   }
   //点赞
   private void initthumbsUp() {
      tv_reply_count_topic_detail_thumbs = (TextView) findViewById(R.id.tv_reply_count_topic_detail_thumbs);
      image_topic_detail_thumbs = (ImageView) findViewById(R.id.image_topic_detail_thumbs);
      int isThumbsup = dttopic.get(0).getIsThumbsup();
      thumbsupNum = dttopic.get(0).getThumbsupNum();

      tv_reply_count_topic_detail_thumbs.setText("" + thumbsupNum);
      // 0 means not yet liked; any other value shows the clicked icon.
      if (isThumbsup == 0) {
         image_topic_detail_thumbs.setImageResource(R.mipmap.praise);
      } else {
         image_topic_detail_thumbs.setImageResource(R.mipmap.praise_clicked);
      }
      RelativeLayout rel_topic_detail_thumbs = (RelativeLayout) findViewById(R.id.rel_topic_detail_thumbs);
      rel_topic_detail_thumbs.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (islogin) {
               // Reads the flag from the model rather than the value seen at setup, so taps
               // alternate: after a successful like the flag is 1 and the next tap cancels.
               if (dttopic.get(0).getIsThumbsup() == 0) {
                  addThumbsup();
               } else {
                  CancleThumbsup();
               }
            } else {
               Toast.makeText(TopicDetailActivity.this, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
            }
         }
      });
   }

   private void CancleThumbsup() {
      // Example: count 5, cancel returns status 1, so the label and model both become 4; a failure
      // or other status leaves 5 and the liked icon.
      thumbsupNum = dttopic.get(0).getThumbsupNum();
      TopicManager.thumbsUp(bbsTopic_id, 0, new IHttpCallBack<BaseRes>() {

         @Override
         public void onSuccess(BaseRes baseRes) {
            if (baseRes.getStatus() == 1) {
               // The model is updated along with the views so the next tap and the next count
               // snapshot see the new state.
               dttopic.get(0).setIsThumbsup(0);
               image_topic_detail_thumbs.setImageResource(R.mipmap.praise);
               tv_reply_count_topic_detail_thumbs.setText("" + (thumbsupNum - 1));
               dttopic.get(0).setThumbsupNum(thumbsupNum - 1);
            }
         }

         @Override
         public void onError(Exception ex) {

         }
      });
   }

   private void addThumbsup() {
      // Example: count 5, like returns status 1, so the label and model both become 6 and the icon
      // switches to clicked.
      thumbsupNum = dttopic.get(0).getThumbsupNum();
      TopicManager.thumbsUp(bbsTopic_id, 1, new IHttpCallBack<BaseRes>() {

         @Override
         public void onSuccess(BaseRes baseRes) {
            if (baseRes.getStatus() == 1) {
               dttopic.get(0).setIsThumbsup(1);
               image_topic_detail_thumbs.setImageResource(R.mipmap.praise_clicked);
               tv_reply_count_topic_detail_thumbs.setText("" + (thumbsupNum + 1));
               dttopic.get(0).setThumbsupNum(thumbsupNum + 1);
            }
         }

         @Override
         public void onError(Exception ex) {

         }
      });
   }

   /**
    * The header layout is shared; here it acts as a back button, shows a back icon and the title,
    * and hides search.
    */
   private void initheader() {
      LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
      main_header_user.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      //返回图标
      ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
      main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
      TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
      tv_main_header_title.setText("话题详情");
      ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
      main_header_search.setVisibility(View.GONE);
   }
}
