package unnamed;

import com.adms.AdmsMidlet;

import javax.microedition.lcdui.Displayable;

public class AppController extends NetworkClient implements FrameListener {

    public static int pageSize = 10;
    public static int pageIndex = 0;
    public static int selectedIndex = -1;
    public static int cssMode = 0;
    public static AppController instance2 = new AppController();

    Screen loginForm;
    Screen configForm;
    public Screen mainMenuForm;
    Screen queryForm;
    Screen gridForm;
    Screen attachForm;
    Screen formResultForm;
    Screen netLogForm;
    Screen passForm;
    Screen helpForm;

    String[] records;
    MenuItem2 menuData;
    ReportBuilder queryData;
    ReportBuilder resultData;

    public String userId = "";
    public String password = "";
    String queryMode = "";
    String downloadUrl = "";
    MessagePacket callbackMessage = null;

    public AppController() {
        loginForm = ActionDispatcher.loadScreen("/login.xml", null);
        configForm = null;
        mainMenuForm = null;
        queryForm = null;
        gridForm = ActionDispatcher.loadScreen("/gridResult.xml", null);
        attachForm = null;
        formResultForm = null;
        netLogForm = null;
        passForm = null;
        helpForm = null;
        records = new String[0];
        menuData = null;
        queryData = null;
        resultData = null;
        userId = "";
        password = "";

    }

    public boolean handleEvent(Object var1, Object[] var2) {
        hidePopup();
        ActionDispatcher.getCanvas().getNavigator().setBusy(true);


        if ("show".equals(var1) && var2.length > 0) {
            return showScreen(var2[0].toString());
        } else if ("doCallback".equals(var1)) {
            dispatchCallback();
            return false;
        } else if ("login".equals(var1)) {
            return login();
        } else if ("loginLocal".equals(var1)) {
            return loginLocal();
        } else if ("back".equals(var1)) {
            return goBack();
        } else if ("sortBy".equals(var1) && var2.length > 1) {
            return sortRecords(var2[0].toString(), var2[1].toString());
        } else if ("mainExit".equals(var1)) {
            ActionDispatcher.openScreen("popupExit.xml", (Listener) null);
            return false;
        } else if ("closePopup".equals(var1) && var2.length > 0) {
            return hidePopup();
        } else if ("doExit".equals(var1)) {
            ActionDispatcher.getCanvas().getMidletHolder().destroy();
            return false;
        } else if ("configSave".equals(var1)) {
            return saveConfig();
        } else if ("sysconfig".equals(var1)) {
            return showSysConfig();
        } else if ("gridMenu".equals(var1)) {
            return showGridMenu();
        } else if ("formMenu".equals(var1)) {
            return showFormMenu();
        } else if ("callFunc".equals(var1) && var2.length > 0) {
            return callFunc(var2[0].toString());
        } else {
            int var4;
            if ("down".equals(var1) && var2.length > 0) {
                var4 = Integer.parseInt(var2[0].toString());
                MenuItem2.currentItem.selectChild(var4);
                this.showMainMenu();
                return false;
            } else if ("changecss2".equals(var1.toString().toLowerCase())) {
                return toggleStyle();
            } else if ("up".equals(var1)) {
                this.menuData.goBack();
                this.showMainMenu();
                return false;
            } else if ("paging".equals(var1) && var2.length > 0) {
                this.paging(var2[0].toString());
                return false;
            } else if ("select".equals(var1) && var2.length > 0) {
                return onSelect(var2[0].toString());
            } else if ("showFormResult".equals(var1) && var2.length > 0) {
                return showFormResult(var2[0].toString());
            } else if ("clearLog".equals(var1)) {
                return clearNetLog();
            } else if ("changePass".equals(var1)) {
                return changePassword();
            } else if ("callMenuExt".equals(var1) && var2.length >= 3) {
                callMenuExtension(var2[0].toString(), var2[1].toString(), var2[2].toString());
                return false;
            } else if ("callSubFunc".equals(var1) && var2.length > 2) {
                callSubQuery(var2[0].toString(), var2[1].toString(), var2[2].toString());
                return false;
            } else if ("callAttach".equals(var1) && var2.length > 0) {
                openAttach(var2[0].toString());
                return false;
            } else if ("setDefault".equals(var1)) {
                return setDefaultModule();
            } else if ("sub".equals(var1)) {
                return QueryResultCache.instance.handleEvent(var1, var2);
            } else if ("oa".equals(var1)) {
                NetworkClient.getInstance().handleEvent(var2);
                return false;
            } else if ("openurl".equals(var1.toString().toLowerCase())) {
                NetworkClient.getInstance().onData(var2);
                return true;
            } else if ("submit".equals(var1.toString().toLowerCase())) {
                NetworkClient.getInstance().onEnd(var2);
                return true;
            } else if ("openattach".equals(var1.toString().toLowerCase())) {
                NetworkClient.getInstance().onStart(var2);
                return true;
            } else if ("openfunction".equals(var1.toString().toLowerCase())) {
                openFunction(var2);
                return true;
            } else if ("callsjcb".equals(var1.toString().toLowerCase()) && var2.length > 0) {
                openMeterFrame(this, 1, var2[0].toString());
                return true;
            } else if ("callsjcb.dy".equals(var1.toString().toLowerCase()) && var2.length > 0) {
                openMeterFrame(this, 2, var2[0].toString());
                return true;
            } else if ("collect".equals(var1.toString().toLowerCase())) {
                if (var2.length > 0) {
                    Object[] var5 = new Object[var2.length - 1];
                    System.arraycopy(var2, 1, var5, 0, var5.length);
                    RecordCollector.onCommand(var2[0].toString(), var5);
                }
                return true;
            } else if ("formscroll".equals(var1.toString().toLowerCase()) && var2.length > 0) {
                navigateRecord(var2[0].toString());
                return true;
            } else if ("doupdate".equals(var1.toString().toLowerCase())) {
                this.openDownloadUrl();
                return true;
            } else if ("gourl".equals(var1.toString().toLowerCase()) && var2.length > 0) {
                try {
                    ActionDispatcher.getCanvas().getMidletHolder().getMidlet().platformRequest(var2[0].toString());
                } catch (Exception var6) {
                    this.showPopup((new StringBuffer()).append("链接地址不正确或者无效：").append(var2[0]).toString());
                }
                return true;
            } else if ("cb_login2".equals(var1.toString().toLowerCase())) {
                this.onLoginResult();
                return true;
            } else {
                return true;
            }
        }
    }

    private boolean showFormMenu() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        ActionDispatcher.getCanvas().getNavigator().showDialog((Dialog) ActionDispatcher.loadDialog("sysConfig.xml", null));
        return false;
    }

    private boolean showGridMenu() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        ActionDispatcher.getCanvas().getNavigator().showDialog((Dialog) ActionDispatcher.loadDialog("sysConfig.xml", null));
        return false;
    }

    boolean showSysConfig() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        ActionDispatcher.getCanvas().getNavigator().showDialog((Dialog) ActionDispatcher.loadDialog("sysConfig.xml", null));
        return false;
    }

    void navigateRecord(String var1) {
        if (records == null || records.length == 0) {
            return;
        }

        int var2;
        if ("next".equals(var1)) {
            var2 = selectedIndex + 1;
        } else {
            var2 = selectedIndex - 1;
        }

        if (var2 < 0) {
            showPopupTimed("已经到首条记录", 1200);
            return;
        }

        if (var2 >= records.length) {
            showPopupTimed("已经到最后一条记录", 1200);
            return;
        }

        showFormResult(Integer.toString(var2));
    }

    void openFunction(Object[] var1) {
        if (var1.length < 2) {
            return;
        }

        queryData.currentKey = var1[0].toString();
        String var2 = var1[1].toString();
        Form var3 = ActionDispatcher.getCanvas().getNavigator().getCurrentScreen().findForm(var2);
        if (var3 == null) {
            return;
        }

        String var4 = var3.toQueryString();
        PopupHelper.showTransient("正在执行查询....");
        MessagePacket var5 = new MessagePacket(4);
        var5.headFlag = "C";
        var5.service = "QUERY";
        var5.functionId = queryData.currentKey;
        var5.userName = this.userId;
        var5.userPass = "";
        var5.data = var4;
        connectState = 4;
        this.sendRequest(var5);
    }

    boolean setDefaultModule() {
        String var3 = "设置默认模块成功";
        String var4 = ((ActionTextField) mainMenuForm.getFocusController().getFocused()).getActionCommand();
        if (var4.indexOf("callFunc") < 0) {
            var4 = "__null";
            var3 = "缺省默认被取消";
        }

        ConfigStore.loadSettings().extra = var4;
        ConfigStore.saveSettings();
        showPopup(var3);
        return false;
    }

    int computeAbsoluteIndex(ItemListScreen var1) {
        if (var1 == null) {
            return -1;
        } else {
            Component var2 = var1.getContainer();
            if (var2 == null) {
                return -1;
            } else {
                Component var3 = var2.getFirstChild();
                if (var3 == null) {
                    return -1;
                } else {
                    Component var5 = var3;
                    Component var4 = gridForm.getFocusController().getFocused();

                    int var6;
                    for (var6 = -1; var5 != var4 && (var5 = var5.nextSibling) != null; ++var6) {
                    }

                    var6 += pageSize * pageIndex;
                    return var6;
                }
            }
        }
    }

    void openAttach(String var1) {
        PopupHelper.showTransient("正在打开附件....");
        MessagePacket var2 = new MessagePacket(13);
        var2.headFlag = "C";
        var2.userName = this.userId;
        var2.userPass = "";
        var2.service = "ATTACH";
        var2.data = var1;
        connectState = 13;
        this.sendRequest(var2);
    }

    void callSubQuery(String var1, String var2, String var3) {
        int var4 = 0;
        var4 = computeAbsoluteIndex((ItemListScreen) gridForm.findChild("_container"));
        if (var4 < 0) {
        } else {
            QueryResultCache.instance.subKey = var3;
            PopupHelper.showTransient("正在执行子查询....");

            String[] var5 = TextUtil.splitByChar(records[var4], (char) 1);
            String var6 = TextFormatter.formatMessage(var2, var5);
            MessagePacket var7 = new MessagePacket(12);
            var7.headFlag = "C";
            var7.userName = this.userId;
            var7.userPass = "";
            var7.functionId = var1;
            var7.service = "SUBFUNC";
            var7.data = var6;
            connectState = 12;
            this.sendRequest(var7);
        }
    }

    void callMenuExtension(String var1, String var2, String var3) {
        String var4 = "";
        int var5 = Integer.parseInt(var3);
        if (var5 >= records.length) {
        } else {
            var4 = resultData.serializeRowValues();
            MessagePacket var6 = new MessagePacket(11);
            var6.headFlag = "C";
            var6.service = "MENUEXT";
            var6.functionId = var1;
            var6.userName = this.userId;
            var6.userPass = "";
            var6.format = var2;
            var6.data = var4;
            connectState = 11;
            this.sendRequest(var6);
        }
    }

    boolean changePassword() {
        Component var1 = passForm.findChild("uid");
        String var2 = PopupHelper.getText(var1);

        Component var3 = passForm.findChild("pass");
        String var4 = PopupHelper.getText(var3);

        Component var5 = passForm.findChild("npass");
        String var6 = PopupHelper.getText(var5);

        Component var7 = passForm.findChild("npass2");
        String var8 = PopupHelper.getText(var7);
        if (var2 != null && var2.trim().length() != 0 && var4 != null && var4.trim().length() != 0 && var6 != null && var6.trim().length() != 0 && var8 != null && var8.trim().length() != 0) {
            MessagePacket var9 = new MessagePacket(10);
            var9.headFlag = "C";
            var9.userName = var2;
            var9.userPass = var4;
            if (!var6.equals(var8)) {
                Component var10 = passForm.findChild("msg");
                PopupHelper.setText(var10, (new StringBuffer()).append("提示：新密码确认失败！\n").append("您输入的新密码为：'").append(var6).toString());
                return false;
            } else {
                var9.data = var6;
                var9.service = "PASSWD";
                connectState = 10;
                Component var10 = passForm.findChild("msg");
                PopupHelper.setText(var10, "");
                this.sendRequest(var9);
                return false;
            }
        } else {
            String var10;
            if (var2 != null && var2.trim().length() != 0) {
                if (var4 != null && var4.trim().length() != 0) {
                    if (var6 != null && var6.trim().length() != 0) {
                        var10 = "请确认新密码!";
                    } else {
                        var10 = "请输入新密码!";
                    }
                } else {
                    var10 = "请输入用户密码!";
                }
            } else {
                var10 = "请输入用户帐户!";
            }

            Component var11 = passForm.findChild("msg");
            PopupHelper.setText(var11, (new StringBuffer()).append("提示:").append(var10).toString());
            return false;
        }
    }

    boolean clearNetLog() {
        ConfigStore.loadConfig().clear();
        ConfigStore.saveConfig();
        MenuItem2.emptyString = "";
        ConfigStore.saveNameAndLocale("");
        if (netLogForm != null) {
            Component var3 = netLogForm.findChild("container");
            var3.clearChildren();
        }

        return false;
    }

    boolean onSelect(String var1) {
        if ("Main".equals(var1)) {
            Component var2 = mainMenuForm.getFocusController().getFocused();
            if (var2 != null && var2 instanceof ActionTextField) {
                var2.activate();
            }

            return false;
        } else {
            return false;
        }
    }

    boolean showFormResult(String var1) {
        int var2 = Integer.parseInt(var1);
        if (var2 >= records.length) {
            return false;
        } else {
            selectedIndex = var2;
            if (ActionDispatcher.getCanvas().getNavigator().getCurrentScreen() != formResultForm) {
                this.pending.push(gridForm);
            }

            String var3 = "/formResult.xml";
            if ("4".equals(queryMode)) {
                var3 = "/formCollect.xml";
            }

            if (formResultForm == null) {
                formResultForm = ActionDispatcher.loadScreen(var3, null);
            }

            Component var4 = formResultForm.findChild("_container");
            var4.clearChildren();
            formResultForm.getFocusController().resetFocus();
            formResultForm.getFocusController().setFocusEnabled(true);
            resultData.buildRowForm(var4, queryData.currentKey, var2 >= 0 ? records[var2] : null);
            if (!"4".equals(queryMode)) {
                resultData.fillContextMenu(formResultForm, queryData.currentKey, var1);
            }

            String var5 = (new StringBuffer()).append("(").append(selectedIndex + 1).append("/").append(records.length).append(")").toString();
            formResultForm.setTitle((new StringBuffer()).append(MenuItem2.currentItem.getTitleByAction(queryData.currentKey)).append(var5).toString());
            formResultForm.show();
            return false;
        }
    }

    boolean queryGrid() {
        PopupHelper.showTransient("正在执行查询....");
        MessagePacket var1 = new MessagePacket(4);
        var1.headFlag = "C";
        var1.service = "QUERY";
        var1.functionId = queryData.currentKey;
        var1.userName = this.userId;
        var1.userPass = "";
        var1.data = queryData.buildQueryString(queryForm);
        connectState = 4;
        this.sendRequest(var1);
        return false;
    }

    boolean tryLocalQuery(String var1) {
        if (!queryData.isEmptyFor(var1)) {
            return false;
        }
        this.queryGrid();
        return true;
    }

    boolean callFunc(String var1) {
        queryData.currentKey = var1;
        queryMode = queryData.getElementValue(queryData.currentKey);
        if ("4".equals(queryMode)) {
            PopupHelper.showTransient("正在处理....");
            RecordCollector.open(this, var1);
            return false;
        } else if (this.tryLocalQuery(var1)) {
            return false;
        } else {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (queryForm == null) {
                queryForm = ActionDispatcher.loadScreen("/query.xml", null);
            }

            Component var2 = queryForm.findChild("_container");
            if (var2 != null) {
                var2.clearChildren();

                try {
                    queryData.buildQueryPanel(var2, var1);
                } catch (Exception var4) {
                }
            }

            queryForm.setTitle(MenuItem2.currentItem.getTitleByAction(var1));
            queryForm.relayout();
            queryForm.show();
            return false;
        }
    }

    boolean showScreen(String var1) {
        hidePopup();
        if ("Login".equals(var1)) {
            this.loginForm.show();
            Settings var2 = ConfigStore.loadSettings();
            Component var3 = this.loginForm.findChild("userid");
            PopupHelper.setText(var3, var2.code1);
            var3 = this.loginForm.findChild("passwd");
            PopupHelper.setText(var3, var2.code2);
            var3 = this.loginForm.findChild("sAppName");
            var1 = ActionDispatcher.getCanvas().getMidletHolder().getMidlet().getAppProperty("MIDlet-Name");
            PopupHelper.setText(var3, (new StringBuffer()).append("欢迎使用 ").append(var1).toString());
            loginForm.relayout();
            return false;
        }

        if ("changePass".equals(var1)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (this.passForm == null) {
                passForm = ActionDispatcher.loadScreen("/pass.xml", null);
            }

            Settings var2 = ConfigStore.loadSettings();
            Component var3 = passForm.findChild("uid");
            PopupHelper.setText(var3, var2.code1);
            passForm.show();
        }

        if ("Config".equals(var1)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (this.configForm == null) {
                configForm = ActionDispatcher.loadScreen("/config.xml", null);
            }

            Settings var2 = ConfigStore.loadSettings();
            Component var3 = configForm.findChild("agentMode");
            PopupHelper.setText(var3, var2.schemaVersion);
            var3 = configForm.findChild("pageSize");
            PopupHelper.setText(var3, var2.sizeCode);
            var3 = configForm.findChild("fontSize");
            PopupHelper.setText(var3, var2.sizeName);
            var3 = configForm.findChild("cid");
            PopupHelper.setText(var3, var2.tag);
            var3 = configForm.findChild("uid");
            PopupHelper.setText(var3, var2.code1);
            var3 = configForm.findChild("sn");
            PopupHelper.setText(var3, var2.randomId);
            var3 = configForm.findChild("tranMode");
            PopupHelper.setText(var3, var2.level);
            var3 = configForm.findChild("menuColumn");
            PopupHelper.setText(var3, (new StringBuffer()).append("").append(var2.getMode()).toString());
            var3 = configForm.findChild("style");
            PopupHelper.setText(var3, (new StringBuffer()).append("").append(var2.getCount()).toString());
            configForm.show();
            return false;
        }

        if ("NetLog".equals(var1)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (netLogForm == null) {
                netLogForm = ActionDispatcher.loadScreen("netlog.xml", null);
            }

            this.fillNetLog();
            netLogForm.show();
            return false;
        }

        if ("Main".equals(var1)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            this.showMainMenu();
            return false;
        }

        if ("Grid".equals(var1)) {
            return this.queryGrid();
        }

        if ("Form".equals(var1)) {
            Component var2 = this.gridForm.getFocusController().getFocused();
            if (var2 != null && var2 instanceof ActionTextField) {
                var2.activate();
            }

            return false;
        }

        if ("newForm".equals(var1)) {
            this.showFormResult("-1");
        }

        if ("help".equals(var1)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (helpForm == null) {
                helpForm = ActionDispatcher.loadScreen("help.xml", null);
                helpForm.setTitle(helpForm.getTitle());
            }

            helpForm.show();
        }

        return false;
    }

    boolean sortRecords(String var1, String var2) {
        try {
            int var3 = Integer.parseInt(var1);
            records = resultData.formatRows("1".equals(var2), var3, records, queryData.currentKey);
        } catch (Exception var4) {
        }

        this.gridForm.show();

        try {
            Thread.sleep(50L);
        } catch (Exception var5) {
        }

        PopupHelper.showTransient("正在排序....");
        pageIndex = 0;
        this.showPage(pageIndex);
        hidePopup();
        return false;
    }

    void fillNetLog() {
        String[] var5 = ConfigStore.loadConfig().toArray();
        Component var3 = netLogForm.findChild("container");
        var3.clearChildren();
        String var7 = (new StringBuffer()).append("总内存=").append(Runtime.getRuntime().totalMemory() / 1024L).append(" K").append(" 剩余内存=").append(Runtime.getRuntime().freeMemory() / 1024L).append(" K").toString();
        ListItem var10 = new ListItem();
        var10.setFocusable(false);
        ChoiceItem var11 = new ChoiceItem();
        ((Component) var11).setStyleName("netlog");
        var11.setText(var7);
        var10.addChild(var11);
        var3.addChild(var10);

        ListItem var9;
        for (int var8 = 0; var8 < var5.length; ++var8) {
            var9 = new ListItem();
            var9.setFocusable(false);
            var11 = new ChoiceItem();
            ((Component) var11).setStyleName("netlog");
            var11.setText(var5[var8]);
            var9.addChild(var11);
            var3.addChild(var9);
        }

    }

    void showGridResult(String var1) {
        PopupHelper.showTransient("正在处理....");
        this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
        if (gridForm == null) {
            gridForm = ActionDispatcher.loadScreen("/gridResult.xml", null);
        }

        resultData.fillSortMenu(gridForm, queryData.currentKey, false);
        resultData.fillSubFuncMenu(gridForm, queryData.currentKey);
        resultData.fillAttachMenu(gridForm, queryData.currentKey);
        records = null;
        records = TextUtil.splitByChar(var1, '\u0005');
        records = TextUtil.removeTrailingBlank(records);
        pageIndex = 0;
        this.showPage(pageIndex);
        gridForm.show();
        gridForm.relayout();
    }

    void paging(String var1) {
        int var2;
        if ("next".equals(var1)) {
            var2 = pageIndex + 1;
            if (var2 * pageSize >= records.length) {
                return;
            }

            pageIndex = var2;
            this.showPage(pageIndex);
        } else if ("prev".equals(var1)) {
            var2 = pageIndex - 1;
            if (var2 < 0) {
                return;
            }

            pageIndex = var2;
            this.showPage(pageIndex);
        }

    }

    void showAttach(MessagePacket var1) {
        PopupHelper.showTransient("正在处理....");
        this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
        if (attachForm == null) {
            attachForm = ActionDispatcher.loadScreen("/attach.xml", null);
        }

        attachForm.show();
        String var2 = (new StringBuffer()).append(var1.format).append(".png").toString();
        Component var3 = attachForm.getTopBar().findChild("ft_icon");
        if (var3 instanceof PictureWidget) {
            ((PictureWidget) var3).setSource(var2);
        }

        Component var4 = attachForm.findChild("_container");
        PopupHelper.setText(var4, var1.data);
        hidePopup();
    }

    void setPageButtons(PopupMenu var1, boolean var2, boolean var3) {
        try {
            Component var4 = var1.findChild("m_page_prev");
            var4.setAttribute("enabled", FlagUtils.toStateValue(var2));
            var4 = var1.findChild("m_page_next");
            var4.setAttribute("enabled", FlagUtils.toStateValue(var3));
        } catch (Exception var5) {
        }

    }

    void showPage(int var1) {
        PopupHelper.showTransient("正在处理....");
        Component var2 = gridForm.findChild("_container");
        var2.clearChildren();
        resultData.buildHeaderRow(gridForm, var2, queryData.currentKey);
        this.setPageButtons(gridForm.getFirstMenu().getPageButtons(), var1 != 0, (var1 + 1) * pageSize < records.length);
        int var5 = var1 * pageSize;
        int var6 = Math.min((var1 + 1) * pageSize, records.length);
        resultData.buildGridRecords(var2, queryData.currentKey, records, var5, var6, false);
        String var7 = (new StringBuffer()).append("(").append(var5).append("-").append(var6).append("/").append(records.length).append(")").toString();
        gridForm.setTitle((new StringBuffer()).append(MenuItem2.currentItem.getTitleByAction(queryData.currentKey)).append(var7).toString());
        hidePopup();
        ActionDispatcher.getCanvas().refresh();
    }

    void showMainMenu() {
        this.buildMainMenu();
        mainMenuForm.setTitle(MenuItem2.currentItem.path);
        mainMenuForm.show();
        mainMenuForm.relayout();
    }

    void buildMainMenu() {
        if (MenuItem2.currentItem == null) {
            return;
        }

        Settings var1 = ConfigStore.loadSettings();
        int var2 = var1.getMode();
        System.gc();
        if (mainMenuForm == null) {
            mainMenuForm = ActionDispatcher.loadScreen("/mainIconMenu.xml", null);
        }

        mainMenuForm.findChild("_container").detach();
        Component var3 = new Component();
        var3.setName("_container");
        mainMenuForm.findChild("_sp").addChild(var3);
        mainMenuForm.getFocusController().resetFocus();
        int var4 = MenuItem2.currentItem.children.size() / var2 + 2;
        var3.setAttribute("style", (new StringBuffer()).append("layout:gridlayout(").append(var2).append(",").append(var4).append(");gap:1 1").toString());
        menuData.buildMenu(mainMenuForm, var3, var2);
        mainMenuForm.setTitle(MenuItem2.currentItem.path);
    }

    boolean goBack() {
        if (this.pending.isEmpty()) {
            return false;
        } else {
            Screen var1 = ActionDispatcher.getCanvas().getNavigator().getCurrentScreen();
            if (var1 == configForm) {
                configForm = null;
            }

            if (var1 == formResultForm) {
                formResultForm = null;
            }

            if (var1 == gridForm) {
                gridForm = null;
                if ("4".equals(queryMode)) {
                    RecordCollector.storeRecords(queryData.currentKey, records);
                }
            }

            if (var1 == helpForm) {
                helpForm = null;
            }

            if (var1 == mainMenuForm) {
                mainMenuForm = null;
            }

            if (var1 == netLogForm) {
                netLogForm = null;
            }

            if (var1 == queryForm) {
                queryForm = null;
            }

            if (var1 == passForm) {
                passForm = null;
            }

            if (var1 == attachForm) {
                attachForm = null;
            }

            pendingHead = null;
            Screen var2 = (Screen) this.pending.pop();
            NetworkClient.getInstance().onScreen(var1);
            QueryResultCache.instance.clearFor(var1);
            var2.show();
            System.gc();
            return false;
        }
    }

    boolean saveConfig() {
        String var1 = "";
        var1 = "配置保存成功！";
        showPopupTimed(var1, 1000);
        Settings var2 = ConfigStore.loadSettings();
        Component var3 = configForm.findChild("agentMode");
        var2.schemaVersion = PopupHelper.getText(var3);
        var3 = configForm.findChild("pageSize");
        var2.sizeCode = PopupHelper.getText(var3);
        var3 = configForm.findChild("fontSize");
        var2.sizeName = PopupHelper.getText(var3);
        var3 = configForm.findChild("cid");
        var2.tag = PopupHelper.getText(var3);
        var3 = configForm.findChild("uid");
        var2.code1 = PopupHelper.getText(var3);
        var3 = configForm.findChild("sn");
        var2.randomId = PopupHelper.getText(var3);
        var3 = configForm.findChild("tranMode");
        var2.level = PopupHelper.getText(var3);
        var3 = configForm.findChild("menuColumn");
        var2.mode = PopupHelper.getText(var3);
        var3 = configForm.findChild("style");
        var2.countText = PopupHelper.getText(var3);
        if (loginForm != null) {
            var3 = loginForm.findChild("userid");
            ((TextElement) var3).text = var2.code1;
        }

        ConfigStore.saveSettings();
        ServerConnector.proxyMode = var2.schemaVersion;
        try {
            pageSize = Integer.parseInt(var2.sizeCode);
        } catch (Exception var4) {
            // not a number: the page size stays as it was
        }
        applyStyle(var2.countText);
        this.buildMainMenu();
        return false;
    }

    void applyStyle(String var1) {
        String var2 = "";
        try {
            int var3 = Integer.parseInt(var1);
            if (var3 == 0) {
                var2 = "adms.css";
                cssMode = 1;
            } else {
                var2 = "adms2.css";
                cssMode = 0;
            }
        } catch (Exception var4) {
            var2 = "adms2.css";
        }

        ActionDispatcher.resetStyles();
        ActionDispatcher.applyToNavigator(ActionDispatcher.getCanvas().getNavigator(), true);
        ActionDispatcher.loadCss(var2);
        AdmsMidlet.applyFontSize(ActionDispatcher.getCanvas().getNavigator(), ConfigStore.loadSettings().sizeName);
        ActionDispatcher.getCanvas().getNavigator().reset();
    }

    boolean toggleStyle() {
        String var2 = "";
        Settings var3 = ConfigStore.loadSettings();
        String var4 = "";

        try {
            if (cssMode == 0) {
                int var5 = Integer.parseInt(var3.countText);
                if (var5 == 0) {
                    cssMode = 1;
                }
            }

            if (cssMode % 2 == 0) {
                var4 = "adms.css";
                var3.countText = "0";
            } else {
                var4 = "adms2.css";
                var3.countText = "1";
            }
        } catch (Exception var8) {
            var4 = "adms2.css";
            var3.countText = "1";
        }

        ++cssMode;
        ConfigStore.saveSettings();
        ActionDispatcher.resetStyles();
        ActionDispatcher.loadCss(var4);
        ActionDispatcher.applyToNavigator(ActionDispatcher.getCanvas().getNavigator(), true);
        AdmsMidlet.applyFontSize(ActionDispatcher.getCanvas().getNavigator(), var3.sizeName);
        ActionDispatcher.getCanvas().getNavigator().reset();
        return false;
    }

    boolean login() {
        Component var1 = loginForm.findChild("userid");
        userId = PopupHelper.getText(var1);
        var1 = loginForm.findChild("passwd");
        password = PopupHelper.getText(var1);
        if (userId != null && userId.trim().length() != 0 && password != null && password.trim().length() != 0) {
            PopupHelper.showTransient("准备登录...");
            MessagePacket var2 = new MessagePacket(1);
            var2.headFlag = "C";
            var2.userName = this.userId;
            var2.userPass = this.password;
            var2.service = "LOGIN";
            var2.data = Integer.toString(((Displayable) ActionDispatcher.getCanvas()).getWidth());
            connectState = 1;
            this.sendRequest(var2);
            return false;
        } else {
            showPopup("请输入帐户和密码!");
            return false;
        }
    }

    boolean loginLocal() {
        Component var1 = loginForm.findChild("userid");
        this.userId = PopupHelper.getText(var1);
        var1 = loginForm.findChild("passwd");
        this.password = PopupHelper.getText(var1);
        Settings var2 = ConfigStore.loadSettings();
        if (this.userId.equals(var2.code1) && this.password.equals(var2.code2)) {
            this.menuData = ConfigStore.loadProfile();
            this.queryData = ConfigStore.loadName();
            this.resultData = ConfigStore.loadTitle();
            if (this.menuData != null && this.queryData != null && this.resultData != null) {
                String[] var3 = new String[]{"Main"};
                ActionDispatcher.getDispatcher().dispatch("show", var3);
                this.openStartupPage();
                return false;
            } else {
                this.showPopup("出错! 请先联网登录 ");
                return false;
            }
        } else {
            this.showPopup("帐户或密码不正确! 请输入最近一次成功登录的帐户和密码 ");
            return false;
        }
    }

    void onQueryResult(MessagePacket var1) {
        String var2 = "";
        var2 = var1.headCode.trim();
        if ("30002".equals(var2)) {
            var2 = (new StringBuffer()).append("出错!").append(var1.data).toString();
        } else {
            if (!"30001".equals(var2)) {
                var2 = (new StringBuffer()).append("执行查询错误!返回码:").append(var1.headCode).toString();
                PopupHelper.showTransient(var2);
                return;
            }

            if (!"4".equals(queryMode)) {
                resultData.setElement(var1.clientId, false);
            }

            this.showGridResult(var1.data);
            ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
            this.gridForm.relayout();
            return;
        }

        PopupHelper.showTransient(var2);
    }

    void onPasswordResult(MessagePacket var1) {
        String var2 = "";
        var2 = var1.data;
        if (var2.equals("")) {
            String var4 = var1.headCode.trim();
            if ("50001".equals(var4)) {
                var2 = "恭喜：修改密码成功!";
            } else {
                var2 = (new StringBuffer()).append("抱歉：修改密码失败！").append(var1.data).toString();
            }

            this.showPopup(var2);
        } else {
            this.showPopup(var1.data);
        }
    }

    void onUpdateInfo(MessagePacket var1) {
        String var2 = var1.headVersion.trim();
        MessagePacket var3 = new MessagePacket();
        if (!var3.headVersion.equals(var2)) {
            this.downloadUrl = var1.data.trim();
            ActionDispatcher.openScreen("popupDownload.xml", (Listener) null);
            ActionDispatcher.getCanvas().getNavigator().relayout();
        } else {
            this.onLoginResult();
        }

    }

    void openDownloadUrl() {
        try {
            if (this.downloadUrl.length() > 0) {
                ActionDispatcher.getCanvas().getMidletHolder().getMidlet().platformRequest(this.downloadUrl);
                ActionDispatcher.getCanvas().getMidletHolder().destroy();
            } else {
                this.showPopup("下载地址为空，请检查配置文件或者联系管理员！");
            }
        } catch (Exception var2) {
            this.showPopup((new StringBuffer()).append("下载地址不正确或者无效：").append(this.downloadUrl).toString());
        }

    }

    void onLoginResult() {
        String var1 = "";
        if (19 == this.callbackMessage.resultCode) {
            PopupHelper.showTransient("登录成功，准备初始化系统......");
            this.menuData = ConfigStore.loadProfile();
            this.queryData = ConfigStore.loadName();
            this.resultData = ConfigStore.loadTitle();
            hidePopup();
            String[] var7 = new String[]{"Main"};
            ActionDispatcher.getDispatcher().dispatch("show", var7);
            this.openStartupPage();
        } else if (18 == this.callbackMessage.resultCode) {
            PopupHelper.showTransient("登录成功，准备初始化系统......");
            this.menuData = MenuItem2.parseMenu(this.callbackMessage.signature);
            MenuItem2.emptyString = this.callbackMessage.sessionToken;
            this.queryData = new ReportBuilder(this.callbackMessage.sessionId);
            this.resultData = new ReportBuilder(this.callbackMessage.clientId);
            ConfigStore.saveNameAndLocale(this.callbackMessage.signature);
            ConfigStore.saveName(this.callbackMessage.sessionId);
            ConfigStore.saveTitle(this.callbackMessage.clientId);
            String var2 = this.callbackMessage.language;
            if (var2.trim().length() > 100) {
                byte[] var3 = StreamUtil.decodeBytes(var2);
                ImageCache.instance.loadSpriteSheet(var3);
                ConfigStore.saveRawData(var3);
            }

            var2 = this.callbackMessage.appVersion;
            if (var2.trim().length() > 100) {
                byte[] var3 = StreamUtil.decodeBytes(var2);
                ImageCache.instance.loadIconStrip(var3);
                ConfigStore.saveExtraData(var3);
            }

            hidePopup();
            String[] var4 = new String[]{"Main"};
            ActionDispatcher.getDispatcher().dispatch("show", var4);
            this.openStartupPage();
        } else {
            var1 = (new StringBuffer()).append("登录失败！").append(this.callbackMessage.data).toString();
            this.showPopup(var1);
        }

        if (18 == this.callbackMessage.resultCode || 19 == this.callbackMessage.resultCode) {
            boolean var7 = true;
            Component var3 = loginForm.findChild("savePass");
            if (var3 instanceof SelectItem) {
                SelectItem var4 = (SelectItem) var3;
                var7 = var4.isChecked();
            }

            if (var7) {
                Settings var5 = ConfigStore.loadSettings();
                var5.code2 = this.password;
                var5.code1 = this.userId;
                ConfigStore.saveSettings();
            }
        }

    }

    void openStartupPage() {
        Settings var1 = ConfigStore.loadSettings();
        String var2 = var1.extra;
        if (var2.trim().length() > 0) {
            ActionDispatcher.openScreen(ActionDispatcher.findScreen(var2, (Component) null));
        }

    }

    void onAttachResult(MessagePacket var1) {
        String var2 = "正确";
        var2 = var1.headCode.trim();
        if ("80002".equals(var2)) {
            var2 = "打开附件失败!";
        } else {
            if (!"80001".equals(var2)) {
                var2 = (new StringBuffer()).append("读取附件失败, 返回码: ").append(var1.headCode).toString();
                this.showPopup(var2);
                return;
            }

            this.showAttach(var1);
            hidePopup();
            return;
        }

        this.showPopup(var2);
    }

    void onSubQueryResult(MessagePacket var1) {
        String var2 = "";
        var2 = var1.headCode.trim();
        if ("70002".equals(var2)) {
            var2 = "执行子查询错误!";
            this.showPopup(var2);
        } else {
            if (!"70001".equals(var2)) {
                var2 = (new StringBuffer()).append("子查询出错,返回码:").append(var1.headCode).toString();
                this.showPopup(var2);
                return;
            }

            resultData.setElement(var1.clientId, true);
            QueryResultCache.instance.storeResult(var1);
            hidePopup();
        }
    }

    void onSubmitResult(MessagePacket var1) {
        String var2 = "";
        var2 = var1.headCode.trim();
        if ("60001".equals(var2)) {
            if (selectedIndex == -1) {
                String[] var3 = new String[records.length + 1];
                System.arraycopy(records, 0, var3, 0, records.length);
                var3[records.length] = resultData.serializeRowValues();
                records = var3;
            } else {
                records[selectedIndex] = resultData.serializeRowValues();
            }

            var2 = "成功:正确提交到服务器";
            this.showPage(pageIndex);
        } else {
            var2 = (new StringBuffer()).append("错误:提交出错[").append(var1.data).append("]").toString();
        }

        this.showPopup(var2);
    }

    public void onPush() {
        ActionDispatcher.getCanvas().getNavigator().setAttribute("style", "bg-color:white");
        String[] var1 = new String[]{"Login"};
        ActionDispatcher.getDispatcher().dispatch("show", var1);
    }

    public void onPop() {
    }

    public void onMessage(MessagePacket var1) {
        this.callbackMessage = var1;
        String[] var2 = new String[0];
        ActionDispatcher.getDispatcher().dispatch("doCallback", var2);
    }

    public void dispatchCallback() {
        switch (connectState) {
            case 1:
                this.onUpdateInfo(this.callbackMessage);
                break;
            case 4:
                this.onQueryResult(this.callbackMessage);
                break;
            case 10:
                this.onPasswordResult(this.callbackMessage);
                break;
            case 11:
                this.onSubmitResult(this.callbackMessage);
                break;
            case 12:
                this.onSubQueryResult(this.callbackMessage);
                break;
            case 13:
                this.onAttachResult(this.callbackMessage);
                break;
            case 14:
                RecordCollector.onCommitResult(this.callbackMessage);
        }

    }
}
