/*
 * Builds per-variant lookup tables of function entries: each public static method creates a new
 * HashMap, fills it with one FunctionMapBean per entry keyed by the same string it passes as the
 * bean's first argument, and returns it. The methods share no fields and call nothing in this
 * class, so they can be called in any order and as often as needed, each call yielding an
 * independent map. In every table the second integer is constant within one commented row group
 * and the third counts up from 0 inside that group. A column-divider entry holds the last index of
 * each group. Because HashMap keeps no insertion order, any ordering a caller needs must come from
 * those two integers, not from iterating the map.
 */
package com.brirevan.common.funsupport.functionitemconfigure;

import com.brirevan.component.api.morepage.FunctionMapBean;

import java.util.HashMap;

/**
 * 全球通用手表表配置文件
 *
 */
public class GlobalWatchConfigure {

    /**
     * F1 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initF1AppResources() {
        // Each call allocates a fresh map, so a caller that adds, removes or repositions entries
        // in it does not affect later calls or any other variant. F1 yields 24 entries in five
        // groups of 4, 3, 10, 5 and 2, dividers included.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        // Key and bean id are the same literal on every put in this class. A bean found by key
        // therefore carries the id it was stored under. A second put with an existing key would
        // replace the earlier bean instead of adding one, so keys must stay distinct within a
        // method.
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        // The first group is identical in all nine methods: baby info, watch version and integral
        // task at indices 0 to 2, then the first divider.
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        // Divider keys differ only by their ordinal suffix, which keeps them from overwriting each
        // other in the map. Each divider sits at the highest index of its group, here 3 after
        // three function entries.
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        // The second group is also the same in every method: contact at 0, message at 1, divider
        // two at 2.
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));// class mode
        // In F1 the third group runs from class mode at 0 to divider three at 9. Inserting an
        // entry anywhere in it means raising the third integer of every later entry in the group,
        // divider included, to keep indices unique.
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));// refuse
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 2));// holiday
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 3));// time on/off
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 4));// auto call
        // In F1, auto call (4) precedes reserve electric (5). The F3 and F4 tables put these two
        // the other way round.
        appsResource.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 5));// reserve electric
        appsResource.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 6));// sensor call
        // Here sensor call (6) comes just before watch setting (7). F2 places them in the opposite
        // order.
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 7));// F1 setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 8));// F1 change watch helper
        // Last entry of the third group: ten entries, indices 0 to 9.
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 9)); //divider

        //fourth row
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));// setting
        // The settings group (app setting, change phone, question help, contact us, divider) has
        // the same members and indices 0 to 4 in every method. Only its group number varies: 3 in
        // the five-group tables and 4 in the six-group ones.
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 3));// Contact us
        // Divider four closes the fourth group in F1. Its name matches the ordinal of the group it
        // ends.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 4));// divider

        //fifth row
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));// bind or unbind
        // Bind or unbind is the only function entry in the final group, so its divider takes index
        // 1.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));// divider

        // The caller receives a mutable HashMap. Iterating it does not follow the put order above.
        return appsResource;
    }

    /**
     * F2 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initF2AppResources() {
        // F2 keeps F1's first, second, fourth and fifth groups unchanged. Its third group grows
        // from 10 to 16 entries by adding school guard, life plan, call location, water remind,
        // wear remind and lost manage, for 30 entries in total.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));// class mode
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));// refuse
        // Inserting school guard at index 2 shifts holiday guard and everything after it one place
        // later than in F1, for example holiday 2 becomes 3.
        appsResource.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 2));// school guard
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));// holiday
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 4));// time on/off
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 5));// auto call
        // Life plan is placed between auto call (5) and reserve electric (7), so those two are no
        // longer adjacent as they are in F1.
        appsResource.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 6));// life plan
        appsResource.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 7));// reserve electric
        appsResource.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 8));// call location
        appsResource.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 9));// water remind
        appsResource.put("com.brirevan.wear.remind", new FunctionMapBean("com.brirevan.wear.remind", 2, 10));// wear remind
        // Watch setting (11) comes before sensor call (12), the reverse of F1, where sensor call
        // is 6 and watch setting 7.
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));// watch setting
        appsResource.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 12));// sensor call
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 13));// change watch helper
        // Lost manage (14) is absent from F1, which ends its function entries with change watch
        // helper.
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 14)); // F2 lost manage
        // Divider three takes index 15 here, one past the fifteen function entries indexed 0 to
        // 14.
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 15)); //divider

        //fourth row
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 3));// Contact us
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 4));// divider

        //fifth row
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));// bind or unbind
        // The fifth group is unchanged from F1: bind or unbind at 0 and divider five at 1.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));// divider

        // Returns the new 30-entry map. No reference to it is kept in this class.
        return appsResource;
    }


    /**
     * F3 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initF3AppResources() {
        // F3 has 28 entries in groups of 4, 3, 14, 5 and 2. Its third group starts with motion and
        // adds wifi and abroad use. It has no life plan, call location, water remind, wear remind
        // or sensor call.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row
        appsResource.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0)); // 运动
        // Motion occupies index 0, so class mode moves to 1 and every later entry in the group is
        // one higher than it would be without motion.
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));// class mode
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));// refuse
        appsResource.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 3));// school guard
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 4));// holiday
        // Wifi sits between holiday guard (4) and time on/off (6). Removing it would require
        // lowering indices 6 to 13 by one.
        appsResource.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 2, 5)); // wifi设置
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 6));// time on/off
        appsResource.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 2, 7)); // 出国模式
        // Reserve electric (8) precedes auto call (9) here, whereas F1 and F2 list auto call
        // first.
        appsResource.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 8));// reserve electric
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 9));// auto call
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 10));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 11));// change watch helper
        // Lost manage is the last function entry at 12, leaving index 13 for the divider.
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 12)); // lost manage
        // Fourteen entries in the third group: thirteen functions at 0 to 12 plus this divider.
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 13)); //divider

        //fourth row
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 3));// Contact us
        // The settings group and the final bind group are the same as in F1 and F2.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 4));// divider

        //fifth row
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));// bind or unbind
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));// divider

        // Returns the 28-entry F3 map.
        return appsResource;
    }

    /**
     * F4 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initF4AppResources() {
        // F4 produces exactly the same keys, groups and indices as F3, entry for entry. Because
        // the two methods build separate maps, editing one method's entries does not change the
        // other's output.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row
        appsResource.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0)); // 运动
        // Motion at 0 again pushes class mode to 1, as in F3.
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));// class mode
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));// refuse
        appsResource.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 3));// school guard
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 4));// holiday
        appsResource.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 2, 5)); // wifi设置
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 6));// time on/off
        // Abroad use (7) sits between time on/off and reserve electric, matching F3.
        appsResource.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 2, 7)); // 出国模式
        appsResource.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 8));// reserve electric
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 9));// auto call
        // Watch setting is at 10, change watch helper at 11 and lost manage at 12: the same tail
        // as F3.
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 10));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 11));// change watch helper
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 12)); // lost manage
        // Divider three at 13 ends a fourteen-entry third group, as in F3.
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 13)); //divider

        //fourth row
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 3));// Contact us
        // Settings group: indices 0 to 4 in group 3, with divider four last.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 4));// divider

        //fifth row
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));// bind or unbind
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));// divider

        // Returns a 28-entry map equal in content to what initF3AppResources builds.
        return appsResource;
    }

    /**
     * I6c default app resource details
     */
    public static HashMap<String, FunctionMapBean> initIDI6CAppResources() {
        // The I6c table has 26 entries in five groups of 4, 3, 12, 5 and 2. Its third group starts
        // with life plan, contains water remind, sensor call and lost manage, and has no school
        // guard, reserve electric, wifi or motion.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row
        appsResource.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 0));// life plan
        // Life plan takes index 0, so class mode is 1 here rather than 0 as in F1 and F2.
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));// class mode
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));// refuse
        // With no school guard in this table, holiday guard directly follows refuse stranger at 3.
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));// holiday
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 4));// time on/off
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 5));// auto call
        // Water remind (6) is placed right after auto call (5) and before sensor call (7).
        appsResource.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 6));// water remind
        appsResource.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 7));// sensor call
        // The tail order is watch setting at 8, change watch helper at 9, lost manage at 10.
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 8));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 9));// change watch helper
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 10)); // lost manage
        // This divider closes the third group and carries the largest index in it.
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 12)); //divider


        //fourth row
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 3, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 3));// Contact us
        // The settings group is identical to the other five-group tables.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 4));// divider

        //fifth row
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));// bind or unbind
        // Bind or unbind and its divider again form the last group, with indices 0 and 1.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));// divider

        // Returns the 26-entry map.
        return appsResource;
    }

    /**
     * I13 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initIDI13AppResources() {
        // I13 switches to six groups: 4, 3, 5, 10, 5 and 2 entries, 29 in total. A new third group
        // (motion, dial, app mall, app manager, divider) pushes the function group to number 3,
        // settings to 4 and bind to 5. It also adds divider six.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row  & 第二行
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row  & 第三行
        appsResource.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0)); // 运动
        // Dial (1) and app mall (2) appear only in the four six-group tables.
        appsResource.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1)); // 表盘
        appsResource.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2)); //移动商店
        appsResource.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3)); //应用管理
        // Divider three now closes the short five-entry group at index 4 instead of the long
        // function group.
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4)); //divider

        //fourth row  & 第四行
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));// class mode      & 课堂模式
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));// 拒接陌生来电
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 2));// holiday
        // This table has no school guard, so wifi directly follows holiday guard at 3.
        appsResource.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 3)); // wifi设置
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 4));// time on/off
        // Auto call (5) is followed straight by watch setting (6); this table has no reserve
        // electric, life plan or water remind.
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 5));// auto call
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 6));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 7));// change watch helper
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 8)); // lost manage
        // Divider four ends group 3 at index 9, after nine function entries.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 9)); //divider

        //fifth row  & 第五行
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));// setting
        // The settings group moves to group number 4 but keeps indices 0 to 4.
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 3));// Contact us
        // Divider five closes the settings group here. Divider names keep matching the ordinal of
        // the group they end, so each six-group table gains divider six.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 4));// divider

        //sixth row  & 第六行
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));// bind or unbind
        // Divider six exists only in the six-group tables and follows bind or unbind at index 1.
        appsResource.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));// divider

        // Returns the 29-entry I13 map.
        return appsResource;
    }

    /**
     * i13_HK default app resource details
     */
    public static HashMap<String, FunctionMapBean> initI13_HKAppResources() {
        // I13_HK builds the largest table in the class, 33 entries in six groups of 4, 3, 5, 14, 5
        // and 2. It shares I13's first three groups and extends the function group with school
        // guard, life plan and abroad use.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row  & 第二行
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row  & 第三行
        appsResource.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0)); // 运动
        // The motion, dial, app mall and app manager group is copied unchanged from I13.
        appsResource.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1)); // 表盘
        appsResource.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2)); //移动商店
        appsResource.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3)); //应用管理
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4)); //divider

        //fourth row  & 第四行
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));// class mode      & 课堂模式
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));// 拒接陌生来电
        // School guard at 2 pushes holiday guard to 3 and wifi to 4, one later than in I13.
        appsResource.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));// school guard
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));// holiday
        appsResource.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4)); // wifi设置
        appsResource.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 5)); // flow monitoring
        // Time on/off lands at 6 because one more entry precedes it at index 5.
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 6));// time on/off
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 7));// auto call
        // Life plan (8) and abroad use (9) come after auto call and before watch setting, which
        // shifts watch setting to 10.
        appsResource.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 8));// life plan
        appsResource.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3, 9)); // 出国模式
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 10));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 11));// change watch helper
        // Lost manage stays the last function entry, here at 12.
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 12)); // lost manage
        // Divider four takes index 13, ending a fourteen-entry group.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 13)); //divider

        //fifth row  & 第五行
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 3));// Contact us
        // The settings group is the same as in I13, with divider five at index 4.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 4));// divider

        //sixth row  & 第六行
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));// bind or unbind
        // The final group again holds bind or unbind and divider six.
        appsResource.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));// divider

        // Returns the 33-entry map.
        return appsResource;
    }

    /**
     * HK17 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initHKI17AppResources() {
        // HKI17 has 32 entries in groups of 4, 3, 5, 13, 5 and 2. Its function group matches
        // I13_HK without flow monitoring and abroad use, and adds water remind.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row  & 第二行
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row  & 第三行
        appsResource.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0)); // 运动
        appsResource.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1)); // 表盘
        appsResource.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2)); //移动商店
        // The app manager entry is the same literal as in I13 and I13_HK, so a lookup that works
        // against one of these tables works against the others.
        appsResource.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3)); //应用管理
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4)); //divider

        //fourth row  & 第四行
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));// class mode      & 课堂模式
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));// 拒接陌生来电
        // As in I13_HK, school guard at 2 precedes holiday guard at 3.
        appsResource.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));// school guard
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));// holiday
        appsResource.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4)); // wifi设置
        // Without the flow-monitoring entry, time on/off sits at 5, one lower than in I13_HK.
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 5));// time on/off
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 6));// auto call
        // Life plan (7) and water remind (8) follow auto call; water remind is absent from I13 and
        // I13_HK.
        appsResource.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 7));// life plan
        appsResource.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3, 8));// water remind
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 9));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 10));// change watch helper
        // Lost manage at 11 is the last function entry.
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 11)); // lost manage
        // Divider four at 12 ends a thirteen-entry group.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 12)); //divider

        //fifth row  & 第五行
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 3));// Contact us
        // The settings group repeats I13's layout, group 4 with indices 0 to 4.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 4));// divider

        //sixth row  & 第六行
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));// bind or unbind
        // Divider six again closes the single-entry bind group.
        appsResource.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));// divider

        // Returns the 32-entry map.
        return appsResource;
    }

    /**
     * GLI17 default app resource details
     */
    public static HashMap<String, FunctionMapBean> initGLI17AppResources() {
        // GLI17 has 30 entries in groups of 4, 3, 5, 11, 5 and 2. Its function group is HKI17's
        // with school guard and life plan removed; the remaining entries keep the same relative
        // order.
        HashMap<String, FunctionMapBean> appsResource = new HashMap<>();

        //first row
        appsResource.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));// baby info
        appsResource.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));// watch version
        appsResource.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));// integral
        appsResource.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3)); // divider

        //second row  & 第二行
        appsResource.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));// contact
        appsResource.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));// message
        appsResource.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2)); //divider

        //third row  & 第三行
        appsResource.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0)); // 运动
        // Same dial, app mall and app manager layout as the other six-group tables.
        appsResource.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1)); // 表盘
        appsResource.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2)); //移动商店
        appsResource.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3)); //应用管理
        appsResource.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4)); //divider

        //fourth row  & 第四行
        appsResource.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));// class mode      & 课堂模式
        // Refuse stranger at 1 is followed directly by holiday guard, since this table has no
        // school guard.
        appsResource.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));// 拒接陌生来电
        appsResource.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 2));// holiday
        appsResource.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 3)); // wifi设置
        // Time on/off at 4 and auto call at 5 sit one place lower than in HKI17.
        appsResource.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 4));// time on/off
        appsResource.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 5));// auto call
        // Water remind follows auto call immediately at 6, because life plan is not in this table.
        appsResource.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3, 6));// water remind
        appsResource.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 7));// watch setting
        appsResource.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 8));// change watch helper
        // Lost manage at 9 is the last function entry.
        appsResource.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 9)); // lost manage
        // Divider four at 10 ends an eleven-entry group: ten functions at 0 to 9 plus this
        // divider.
        appsResource.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 10)); //divider

        //fifth row  & 第五行
        appsResource.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));// setting
        appsResource.put("com.brirevan.changephone", new FunctionMapBean("com.brirevan.changephone", 4, 1));// ChangePhone
        appsResource.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 2));// question help
        appsResource.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 3));// Contact us
        // The settings group keeps indices 0 to 4 under group number 4, with divider five last.
        appsResource.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 4));// divider

        //sixth row  & 第六行
        appsResource.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));// bind or unbind
        // Divider six closes the final group at index 1, as in every six-group table.
        appsResource.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));// divider

        // Returns the 30-entry GLI17 map. Like every method here, it hands over sole ownership of
        // a newly built map.
        return appsResource;
    }
}
