package com.brirevan.watch.service.refusestra;

import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 拒接陌生电话业务接口
 */

public interface RefuseStraService {
    /**
     * 获取拒接陌生电话列表
     * @param watchId 手表ID
     * @param pageNo 分页号
     * @param pageSize 每页条数
     * @return 拒接陌生电话数据列表
     */
    Observable<List<NetStranger>> getStrangerList(String watchId, int pageNo, int pageSize);
    /**
     * Emits the count parsed from the server reply, or null when that reply cannot be parsed.
     */
    Observable<Integer> getStrangerCountAsync(String watchId);
    /**
     * 添加一个拒接陌生电话
     *
     * @param strangerCall 添加的拒接电话
     */
    void addStrangerCall(StrangerCall strangerCall);
    /**
     * Runs the insert on the io scheduler and emits the result of the DAO create call.
     */
    Observable<Boolean> addStrangerCallAsync(StrangerCall call);
    /**
     * 查询手表最近30天的拒接陌生电话列表
     *
     * @param watchId  手表Id
     * @return  拒接陌生电话列表
     */
    ArrayList<StrangerCall> queryStrangerCall(String watchId);
    /**
     * Same 30-day window as queryStrangerCall, evaluated when subscribed on the io scheduler.
     */
    Observable<ArrayList<StrangerCall>> queryStrangerCallAsync(String watchId);

    /**
     * 根据id将拒接电话的type更新为1
     * @param strangerCall 更新的拒接电话
     * @return 是否更新成功
     */
    boolean updateStrangerCall(StrangerCall strangerCall);
    /**
     * Forces type to 1 like updateStrangerCall; only the copied fields reach the DAO.
     */
    Observable<Boolean> updateStrangerCallAsync(StrangerCall call);
    /**
     * 将type为0的修改成1,并删除超过30天前的拒接陌生电话
     *
     * @param watchId  手表Id
     */
    void dealData(String watchId);
    /**
     * Emits null once the type update and the 30-day delete have both run on the io scheduler.
     */
    Observable<Void> dealDataAsync(String watchId);

    /**
     * 更新拒接陌生电话
     * @param strangerCall  拒接陌生电话
     * @param type  类型
     * @return  是否更新成功
     */
    boolean updateType(StrangerCall strangerCall,int type);

    /**
     * 更新拒接陌生电话的是否添加过小号的标识
     * @param watchId  手表标识
     * @param number  电话号码
     * @param hadAdd  是否添加过小号的标识
     */
    void updateHadAddedShortNumber(String watchId,String number,boolean hadAdd);
}
