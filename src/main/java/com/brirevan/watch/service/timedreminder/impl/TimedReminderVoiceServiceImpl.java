package com.brirevan.watch.service.timedreminder.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.timedreminder.AlarmVoiceDao;
import com.brirevan.watch.dao.timedreminder.DbAlarmVoice;
import com.brirevan.watch.net.watch.http.timedreminder.TimedReminderVoiceHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.timedreminder.TimedReminderVoiceService;
import com.brirevan.watch.view.timedreminder.bean.AlarmVoice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TimedReminderVoiceServiceImpl extends BusinessService implements TimedReminderVoiceService {

    private static final String TAG = "TimedReminderVoice";

    public static TimedReminderVoiceService getInstance(Context context) {
        return (TimedReminderVoiceService) ServiceFactory.getBusinessService(context, TimedReminderVoiceServiceImpl.class);
    }

    private TimedReminderVoiceHttpServiceProxy httpServiceProxy;

    private AlarmVoiceDao voiceDao;

    private TimedReminderVoiceServiceImpl(Context context) {
        super(context);
        httpServiceProxy = new TimedReminderVoiceHttpServiceProxy(this.context);
        voiceDao = new AlarmVoiceDao(this.context);
    }

    @Override
    public List<AlarmVoice> getAlarmVoices(String watchId) {
        List<AlarmVoice> voices = new ArrayList<>();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null !");
            return voices;
        }
        List<DbAlarmVoice> dbVoices = voiceDao.searchTimedReminderVoice(watchId);
        if (dbVoices != null) {
            for (DbAlarmVoice dbVoice : dbVoices) {
                voices.add(dbVoiceToVoice(dbVoice));
            }
        }
        return voices;
    }

    @Override
    public AlarmVoice getAlarmVoice(String watchId, String alarmVoiceId) {
        if (TextUtils.isEmpty(alarmVoiceId)) {
            return null;
        }
        DbAlarmVoice dbVoice = voiceDao.searchOneTimedReminderVoice(alarmVoiceId);
        if (dbVoice == null || (watchId != null && !watchId.equals(dbVoice.getWatchId()))) {
            return null;
        }
        return dbVoiceToVoice(dbVoice);
    }

    @Override
    public Observable<List<AlarmVoice>> syncAlarmVoices(final String watchId) {
        return httpServiceProxy.getVoicesByWatchId(watchId)
                .map(new Func1<List<AlarmVoice>, List<AlarmVoice>>() {
                    @Override
                    public List<AlarmVoice> call(List<AlarmVoice> voices) {
                        if (voices == null) {
                            voices = new ArrayList<>();
                        }
                        // The server list replaces the local one, so voices deleted elsewhere go too.
                        voiceDao.deleteAllVoiceData(watchId);
                        for (AlarmVoice voice : voices) {
                            if (TextUtils.isEmpty(voice.getWatchId())) {
                                voice.setWatchId(watchId);
                            }
                            voiceDao.insert(voiceToDbVoice(voice));
                        }
                        LogUtil.d(TAG, "syncAlarmVoices stored " + voices.size());
                        return voices;
                    }
                });
    }

    @Override
    public Observable<String> uploadAlarmVoice(final AlarmVoice voice) {
        return httpServiceProxy.addVoice(voice)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String id) {
                        voice.setId(id);
                        voiceDao.insert(voiceToDbVoice(voice));
                        return id;
                    }
                });
    }

    @Override
    public Observable<String> updateAlarmVoice(final AlarmVoice voice) {
        return httpServiceProxy.updateVoice(voice)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        DbAlarmVoice dbVoice = voiceDao.searchOneTimedReminderVoice(voice.getId());
                        if (dbVoice != null) {
                            dbVoice.setTitle(voice.getTitle());
                            voiceDao.update(dbVoice);
                        }
                        return s;
                    }
                });
    }

    @Override
    public Observable<String> deleteAlarmVoice(final String alarmVoiceId) {
        return httpServiceProxy.deleteVoice(alarmVoiceId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        voiceDao.delete(alarmVoiceId);
                        return s;
                    }
                });
    }

    private static AlarmVoice dbVoiceToVoice(DbAlarmVoice dbVoice) {
        AlarmVoice voice = new AlarmVoice();
        voice.setId(dbVoice.getAlarmVoiceId());
        voice.setWatchId(dbVoice.getWatchId());
        voice.setTitle(dbVoice.getTitle());
        voice.setMessage(dbVoice.getMessage());
        voice.setType(dbVoice.getType());
        voice.setPosition(dbVoice.getPosition());
        return voice;
    }

    private static DbAlarmVoice voiceToDbVoice(AlarmVoice voice) {
        DbAlarmVoice dbVoice = new DbAlarmVoice();
        dbVoice.setAlarmVoiceId(voice.getId());
        dbVoice.setWatchId(voice.getWatchId());
        dbVoice.setTitle(voice.getTitle());
        dbVoice.setMessage(voice.getMessage());
        dbVoice.setType(voice.getType());
        dbVoice.setPosition(voice.getPosition());
        return dbVoice;
    }
}
