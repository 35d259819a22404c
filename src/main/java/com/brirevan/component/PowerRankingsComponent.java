/*
 * Creates the rankings service once in the constructor and binds it to IPowerRankingsService in
 * Router whenever configure() runs. Every other lifecycle hook, removeConfigure() included, has an
 * empty body.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.powerrankings.IPowerRankingsService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.PowerRankingsServiceImp;

/**
 * Description:排行榜组件
 */
public class PowerRankingsComponent extends Component {

    private IPowerRankingsService powerRankingsService;

    /**
     * Because the instance is made at construction, the same object is bound on each configure
     * call.
     */
    public PowerRankingsComponent() {
        powerRankingsService = new PowerRankingsServiceImp();
    }

    @Override
    public void configure(Context context) {
        Router.registerService(IPowerRankingsService.class, powerRankingsService);
    }

    @Override
    public void removeConfigure() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }

    @Override
    public void accountInit() {

    }

    @Override
    public void accountLogout() {

    }
}
