/*
 * Posts app-wide notices on the default EventBus, using Intent objects only as message carriers;
 * they are never started as activities or services. Each method builds a bare Intent, sets one
 * action constant, adds extras where the notice needs data and posts it. EventBus delivers by
 * event class, so every subscriber for Intent receives all of these notices and has to tell them
 * apart by getAction(). Most config loads come in pairs: a start notice and a matching finish
 * notice.
 */
package cn.fenrator.dcb.common.utils;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class EventMessageUtils {
  /**
   * The string values are the only thing a posted intent carries to identify its event. Two
   * constants with the same value could not be told apart by a listener.
   */
  public static final String EVENT_LOAD_AREA = "event_load_area_config";
  public static final String EVENT_LOAD_AREA_FINISH = "event_load_area_config_finish";
  public static final String EVENT_LOAD_BANNER = "event_load_banner_config";
  public static final String EVENT_LOAD_BANNER_FINISH = "event_load_banner_config_finish";
  public static final String EVENT_LOAD_BUSINESS = "event_load_business_config";
  public static final String EVENT_LOAD_BUSINESS_FINISH = "event_load_business_config_finish";
  public static final String EVENT_LOAD_SERVICE_TYPE = "event_load_service_type_config";
  public static final String EVENT_LOAD_SERVICE_TYPE_FINISH = "event_load_service_type_config_finish";
  public static final String EVENT_LOAD_SERVICE = "event_load_service_config";
  public static final String EVENT_LOAD_SERVICE_FINISH = "event_load_service_config_finish";
  /**
   * Unlike area, banner, business, service type and service, this finish notice has no start
   * constant or start method here.
   */
  public static final String EVENT_LOAD_ADVERS_FINISH = "event_load_advers_config_finish";
  public static final String EVENT_RELOAD_MY_COMMENT_DATA = "event_reload_my_comment_data";

  /**
   * Three methods share this action and differ only in the "result" extra: "comment", "zan" or
   * "peoplevoice".
   */
  public static final String EVENT_LOAD_MY_COMMENT_DATA_FAIL = "event_load_my_comment_data_fail";
  public static final String EVENT_SHOW_PEOPLE_VOICE_GUIDE = "event_show_people_voice_guide";
  public static final String EVENT_WRITE_PEOPLE_VOICE = "event_write_people_voice";
  public static final String EVENT_RECECIVE_MYCOMMENT_MESSAGE = "event_rececive_my_comment_message";
  public static final String EVENT_CLEAR_MYCOMMENT_MESSAGE_TIP = "event_clear_my_comment_message_tip";
  /**
   * The value says "stop" while the field says "FINISH". Matching uses the value.
   */
  public static final String EVENT_FINISH_ALL_SERVICE = "event_stop_all_service";
  public static final String EVENT_REFRESH_ORDER_LIST =
    "event_refresh_order_list";
  public static final String EVENT_RECEIVE_NEW_FEEDBACK =
    "event_receive_new_feedback_message";

  /**
   * Takes no arguments and adds no extras; the action alone is the message. The other
   * argument-free methods below follow the same pattern.
   */
  public static void startLoadAreaConfig() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_AREA);
    EventBus.getDefault().post(intent);
  }

  public static void areaConfigLoadFinish() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_AREA_FINISH);
    EventBus.getDefault().post(intent);
  }

  public static void startLoadBannerConfig() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_BANNER);
    EventBus.getDefault().post(intent);
  }

  public static void bannerConfigLoadFinish() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_BANNER_FINISH);
    EventBus.getDefault().post(intent);
  }

  public static void startLoadBusinessConfig() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_BUSINESS);
    EventBus.getDefault().post(intent);
  }

  public static void businessConfigLoadFinish() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_BUSINESS_FINISH);
    EventBus.getDefault().post(intent);
  }

  public static void adversConfigLoadFinish() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_ADVERS_FINISH);
    EventBus.getDefault().post(intent);
  }

  public static void startLoadServiceTypeConfig() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_SERVICE_TYPE);
    EventBus.getDefault().post(intent);
  }

  public static void serviceTypeLoadFinish() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_SERVICE_TYPE_FINISH);
    EventBus.getDefault().post(intent);
  }

  /**
   * All three values go in as String extras, so readers must use getStringExtra. Nulls are stored
   * as given.
   */
  public static void startLoadServiceConfig(String districtCode, String lng, String lat) {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_SERVICE);
    intent.putExtra("districtCode", districtCode);
    intent.putExtra("lng", lng);
    intent.putExtra("lat", lat);
    EventBus.getDefault().post(intent);
  }

  public static void serviceConfigLoadFinish() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_SERVICE_FINISH);
    EventBus.getDefault().post(intent);
  }

  public static void reloadMyCommentData() {
    Intent intent = new Intent();
    intent.setAction(EVENT_RELOAD_MY_COMMENT_DATA);
    EventBus.getDefault().post(intent);
  }

  /**
   * Paired with zanDataLoadFail and peopleVoiceDataLoadFail: a listener for this action reads
   * "result" to learn which list failed.
   */
  public static void myCommentDataLoadFail() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_MY_COMMENT_DATA_FAIL);
    intent.putExtra("result", "comment");
    EventBus.getDefault().post(intent);
  }

  public static void zanDataLoadFail() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_MY_COMMENT_DATA_FAIL);
    intent.putExtra("result", "zan");
    EventBus.getDefault().post(intent);
  }

  public static void peopleVoiceDataLoadFail() {
    Intent intent = new Intent();
    intent.setAction(EVENT_LOAD_MY_COMMENT_DATA_FAIL);
    intent.putExtra("result", "peoplevoice");
    EventBus.getDefault().post(intent);
  }

  public static void showPeopleVoiceGuide() {
    Intent intent = new Intent();
    intent.setAction(EVENT_SHOW_PEOPLE_VOICE_GUIDE);
    EventBus.getDefault().post(intent);
  }

  public static void gotoWirtePeopleVoice() {
    Intent intent = new Intent();
    intent.setAction(EVENT_WRITE_PEOPLE_VOICE);
    EventBus.getDefault().post(intent);
  }


  /**
   * pushType and moduleType are int extras and changeTargetId is a String extra. A reader asking
   * for an int that is absent gets its supplied default back.
   */
  public static void receciveMyCommentMessage(int pushType, int moduleType, String changeTargetId) {
    Intent intent = new Intent();
    intent.setAction(EVENT_RECECIVE_MYCOMMENT_MESSAGE);
    intent.putExtra("pushType", pushType);
    intent.putExtra("moduleType", moduleType);
    intent.putExtra("changeTargetId", changeTargetId);
    EventBus.getDefault().post(intent);
  }

  public static void clearMyCommentMessageTip() {
    Intent intent = new Intent();
    intent.setAction(EVENT_CLEAR_MYCOMMENT_MESSAGE_TIP);
    EventBus.getDefault().post(intent);
  }

  /**
   * Posts EVENT_FINISH_ALL_SERVICE, whose value is "event_stop_all_service".
   */
  public static void stopAllService() {
    Intent intent = new Intent();
    intent.setAction(EVENT_FINISH_ALL_SERVICE);
    EventBus.getDefault().post(intent);
  }

  /**
   * The action's value ends in "_message", unlike the constant's name.
   */
  public static void receiveNewFeedbackMessage() {
    Intent intent = new Intent();
    intent.setAction(EVENT_RECEIVE_NEW_FEEDBACK);
    EventBus.getDefault().post(intent);
  }

  /**
   * The constant is declared near the other push-related ones, but this is a plain action-only
   * notice with no extras.
   */
  public static void refreshOrderList() {
    Intent intent = new Intent();
    intent.setAction(EVENT_REFRESH_ORDER_LIST);
    EventBus.getDefault().post(intent);
  }

}
