package unnamed;

import com.adms.AdmsMidlet;

public class AppController extends NetworkClient implements FrameListener {

    public static int pageSize = 10;
    public static int pageIndex = 0;
    public static int selectedIndex = -1;
    public static int cssMode = 0;
    public static AppController instance = new AppController();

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
    MenuNode menuData;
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

    public boolean handleEvent(Object event, Object[] data) {
        hidePopup();
        ActionDispatcher.getCanvas().getNavigator().setBusy(true);


        if ("show".equals(event) && data.length > 0) {
            return showScreen(data[0].toString());
        } else if ("doCallback".equals(event)) {
            dispatchCallback();
            return false;
        } else if ("login".equals(event)) {
            return login();
        } else if ("loginLocal".equals(event)) {
            return loginLocal();
        } else if ("back".equals(event)) {
            return goBack();
        } else if ("sortBy".equals(event) && data.length > 1) {
            return sortRecords(data[0].toString(), data[1].toString());
        } else if ("mainExit".equals(event)) {
            ActionDispatcher.openScreen("popupExit.xml", null);
            return false;
        } else if ("closePopup".equals(event) && data.length > 0) {
            return hidePopup();
        } else if ("doExit".equals(event)) {
            ActionDispatcher.getCanvas().getMidletHolder().destroy();
            return false;
        } else if ("configSave".equals(event)) {
            return saveConfig();
        } else if ("sysconfig".equals(event)) {
            return showSysConfig();
        } else if ("gridMenu".equals(event)) {
            return showGridMenu();
        } else if ("formMenu".equals(event)) {
            return showFormMenu();
        } else if ("callFunc".equals(event) && data.length > 0) {
            return callFunc(data[0].toString());
        } else {
            if ("down".equals(event) && data.length > 0) {
                int childIndex = Integer.parseInt(data[0].toString());
                MenuNode.currentItem.selectChild(childIndex);
                this.showMainMenu();
                return false;
            } else if ("changecss2".equals(event.toString().toLowerCase())) {
                return toggleStyle();
            } else if ("up".equals(event)) {
                this.menuData.goBack();
                this.showMainMenu();
                return false;
            } else if ("paging".equals(event) && data.length > 0) {
                this.paging(data[0].toString());
                return false;
            } else if ("select".equals(event) && data.length > 0) {
                return onSelect(data[0].toString());
            } else if ("showFormResult".equals(event) && data.length > 0) {
                return showFormResult(data[0].toString());
            } else if ("clearLog".equals(event)) {
                return clearNetLog();
            } else if ("changePass".equals(event)) {
                return changePassword();
            } else if ("callMenuExt".equals(event) && data.length >= 3) {
                callMenuExtension(data[0].toString(), data[1].toString(), data[2].toString());
                return false;
            } else if ("callSubFunc".equals(event) && data.length > 2) {
                callSubQuery(data[0].toString(), data[1].toString(), data[2].toString());
                return false;
            } else if ("callAttach".equals(event) && data.length > 0) {
                openAttach(data[0].toString());
                return false;
            } else if ("setDefault".equals(event)) {
                return setDefaultModule();
            } else if ("sub".equals(event)) {
                return QueryResultCache.instance.handleEvent(event, data);
            } else if ("oa".equals(event)) {
                NetworkClient.getInstance().handleEvent(data);
                return false;
            } else if ("openurl".equals(event.toString().toLowerCase())) {
                NetworkClient.getInstance().requestUrl(data);
                return true;
            } else if ("submit".equals(event.toString().toLowerCase())) {
                NetworkClient.getInstance().submitForm(data);
                return true;
            } else if ("openattach".equals(event.toString().toLowerCase())) {
                NetworkClient.getInstance().requestAttach(data);
                return true;
            } else if ("openfunction".equals(event.toString().toLowerCase())) {
                openFunction(data);
                return true;
            } else if ("callsjcb".equals(event.toString().toLowerCase()) && data.length > 0) {
                openMeterFrame(this, 1, data[0].toString());
                return true;
            } else if ("callsjcb.dy".equals(event.toString().toLowerCase()) && data.length > 0) {
                openMeterFrame(this, 2, data[0].toString());
                return true;
            } else if ("collect".equals(event.toString().toLowerCase())) {
                if (data.length > 0) {
                    Object[] params = new Object[data.length - 1];
                    System.arraycopy(data, 1, params, 0, params.length);
                    RecordCollector.onCommand(data[0].toString(), params);
                }
                return true;
            } else if ("formscroll".equals(event.toString().toLowerCase()) && data.length > 0) {
                navigateRecord(data[0].toString());
                return true;
            } else if ("doupdate".equals(event.toString().toLowerCase())) {
                this.openDownloadUrl();
                return true;
            } else if ("gourl".equals(event.toString().toLowerCase()) && data.length > 0) {
                try {
                    ActionDispatcher.getCanvas().getMidletHolder().getMidlet().platformRequest(data[0].toString());
                } catch (Exception e) {
                    this.showPopup("链接地址不正确或者无效：" + data[0]);
                }
                return true;
            } else if ("cb_login2".equals(event.toString().toLowerCase())) {
                this.onLoginResult();
                return true;
            } else {
                return true;
            }
        }
    }

    private boolean showFormMenu() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        ActionDispatcher.getCanvas().getNavigator().showDialog(ActionDispatcher.loadDialog("sysConfig.xml", null));
        return false;
    }

    private boolean showGridMenu() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        ActionDispatcher.getCanvas().getNavigator().showDialog(ActionDispatcher.loadDialog("sysConfig.xml", null));
        return false;
    }

    boolean showSysConfig() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        ActionDispatcher.getCanvas().getNavigator().showDialog(ActionDispatcher.loadDialog("sysConfig.xml", null));
        return false;
    }

    void navigateRecord(String direction) {
        if (records == null || records.length == 0) {
            return;
        }

        int index;
        if ("next".equals(direction)) {
            index = selectedIndex + 1;
        } else {
            index = selectedIndex - 1;
        }

        if (index < 0) {
            showPopupTimed("已经到首条记录", 1200);
            return;
        }

        if (index >= records.length) {
            showPopupTimed("已经到最后一条记录", 1200);
            return;
        }

        showFormResult(Integer.toString(index));
    }

    void openFunction(Object[] args) {
        if (args.length < 2) {
            return;
        }

        queryData.currentKey = args[0].toString();
        String formId = args[1].toString();
        Form form = ActionDispatcher.getCanvas().getNavigator().getCurrentScreen().findForm(formId);
        if (form == null) {
            return;
        }

        String query = form.toQueryString();
        PopupHelper.showTransient("正在执行查询....");
        MessagePacket packet = new MessagePacket(4);
        packet.headFlag = "C";
        packet.service = "QUERY";
        packet.functionId = queryData.currentKey;
        packet.userName = this.userId;
        packet.userPass = "";
        packet.data = query;
        connectState = 4;
        this.sendRequest(packet);
    }

    boolean setDefaultModule() {
        String message = "设置默认模块成功";
        String action = ((ActionItem) mainMenuForm.getFocusController().getFocused()).getActionCommand();
        if (action.indexOf("callFunc") < 0) {
            action = "__null";
            message = "缺省默认被取消";
        }

        ConfigStore.loadSettings().defaultAction = action;
        ConfigStore.saveSettings();
        showPopup(message);
        return false;
    }

    int computeAbsoluteIndex(ListView list) {
        if (list == null) {
            return -1;
        } else {
            Component container = list.getContainer();
            if (container == null) {
                return -1;
            } else {
                Component first = container.getFirstChild();
                if (first == null) {
                    return -1;
                } else {
                    Component child = first;
                    Component focused = gridForm.getFocusController().getFocused();

                    int index;
                    for (index = -1; child != focused && (child = child.nextSibling) != null; ++index) {
                    }

                    index += pageSize * pageIndex;
                    return index;
                }
            }
        }
    }

    void openAttach(String attachId) {
        PopupHelper.showTransient("正在打开附件....");
        MessagePacket packet = new MessagePacket(13);
        packet.headFlag = "C";
        packet.userName = this.userId;
        packet.userPass = "";
        packet.service = "ATTACH";
        packet.data = attachId;
        connectState = 13;
        this.sendRequest(packet);
    }

    void callSubQuery(String functionId, String pattern, String subKey) {
        int index = computeAbsoluteIndex((ListView) gridForm.findChild("_container"));
        if (index >= 0) {
            QueryResultCache.instance.subKey = subKey;
            PopupHelper.showTransient("正在执行子查询....");

            String[] fields = TextUtil.splitByChar(records[index], (char) 1);
            String query = TextFormatter.formatMessage(pattern, fields);
            MessagePacket packet = new MessagePacket(12);
            packet.headFlag = "C";
            packet.userName = this.userId;
            packet.userPass = "";
            packet.functionId = functionId;
            packet.service = "SUBFUNC";
            packet.data = query;
            connectState = 12;
            this.sendRequest(packet);
        }
    }

    void callMenuExtension(String functionId, String extensionKey, String recordIndex) {
        String rowValues = "";
        int index = Integer.parseInt(recordIndex);
        if (index < records.length) {
            rowValues = resultData.serializeRowValues();
            MessagePacket packet = new MessagePacket(11);
            packet.headFlag = "C";
            packet.service = "MENUEXT";
            packet.functionId = functionId;
            packet.userName = this.userId;
            packet.userPass = "";
            packet.format = extensionKey;
            packet.data = rowValues;
            connectState = 11;
            this.sendRequest(packet);
        }
    }

    boolean changePassword() {
        Component userNameField = passForm.findChild("uid");
        String userName = PopupHelper.getText(userNameField);

        Component oldPasswordField = passForm.findChild("pass");
        String oldPassword = PopupHelper.getText(oldPasswordField);

        Component newPasswordField = passForm.findChild("npass");
        String newPassword = PopupHelper.getText(newPasswordField);

        Component confirmField = passForm.findChild("npass2");
        String confirmPassword = PopupHelper.getText(confirmField);
        if (userName != null && userName.trim().length() != 0 && oldPassword != null && oldPassword.trim().length() != 0 && newPassword != null && newPassword.trim().length() != 0 && confirmPassword != null && confirmPassword.trim().length() != 0) {
            MessagePacket packet = new MessagePacket(10);
            packet.headFlag = "C";
            packet.userName = userName;
            packet.userPass = oldPassword;
            if (!newPassword.equals(confirmPassword)) {
                Component msgField = passForm.findChild("msg");
                PopupHelper.setText(msgField, "提示：新密码确认失败！\n" + "您输入的新密码为：'" + newPassword);
                return false;
            } else {
                packet.data = newPassword;
                packet.service = "PASSWD";
                connectState = 10;
                Component msgField = passForm.findChild("msg");
                PopupHelper.setText(msgField, "");
                this.sendRequest(packet);
                return false;
            }
        } else {
            String hint;
            if (userName != null && userName.trim().length() != 0) {
                if (oldPassword != null && oldPassword.trim().length() != 0) {
                    if (newPassword != null && newPassword.trim().length() != 0) {
                        hint = "请确认新密码!";
                    } else {
                        hint = "请输入新密码!";
                    }
                } else {
                    hint = "请输入用户密码!";
                }
            } else {
                hint = "请输入用户帐户!";
            }

            Component msgField = passForm.findChild("msg");
            PopupHelper.setText(msgField, "提示:" + hint);
            return false;
        }
    }

    boolean clearNetLog() {
        ConfigStore.loadNetLog().clear();
        ConfigStore.saveNetLog();
        MenuNode.sessionToken = "";
        ConfigStore.saveMenuAndToken("");
        if (netLogForm != null) {
            Component container = netLogForm.findChild("container");
            container.clearChildren();
        }

        return false;
    }

    boolean onSelect(String screenName) {
        if ("Main".equals(screenName)) {
            Component focused = mainMenuForm.getFocusController().getFocused();
            if (focused != null && focused instanceof ActionItem) {
                focused.activate();
            }

            return false;
        } else {
            return false;
        }
    }

    boolean showFormResult(String indexText) {
        int index = Integer.parseInt(indexText);
        if (index >= records.length) {
            return false;
        } else {
            selectedIndex = index;
            if (ActionDispatcher.getCanvas().getNavigator().getCurrentScreen() != formResultForm) {
                this.pending.push(gridForm);
            }

            String layout = "/formResult.xml";
            if ("4".equals(queryMode)) {
                layout = "/formCollect.xml";
            }

            if (formResultForm == null) {
                formResultForm = ActionDispatcher.loadScreen(layout, null);
            }

            Component container = formResultForm.findChild("_container");
            container.clearChildren();
            formResultForm.getFocusController().resetFocus();
            formResultForm.getFocusController().setFocusEnabled(true);
            resultData.buildRowForm(container, queryData.currentKey, index >= 0 ? records[index] : null);
            if (!"4".equals(queryMode)) {
                resultData.fillContextMenu(formResultForm, queryData.currentKey, indexText);
            }

            String position = "(" + (selectedIndex + 1) + "/" + records.length + ")";
            formResultForm.setTitle(MenuNode.currentItem.getTitleByAction(queryData.currentKey) + position);
            formResultForm.show();
            return false;
        }
    }

    boolean queryGrid() {
        PopupHelper.showTransient("正在执行查询....");
        MessagePacket packet = new MessagePacket(4);
        packet.headFlag = "C";
        packet.service = "QUERY";
        packet.functionId = queryData.currentKey;
        packet.userName = this.userId;
        packet.userPass = "";
        packet.data = queryData.buildQueryString(queryForm);
        connectState = 4;
        this.sendRequest(packet);
        return false;
    }

    boolean tryLocalQuery(String functionId) {
        if (!queryData.isEmptyFor(functionId)) {
            return false;
        }
        this.queryGrid();
        return true;
    }

    boolean callFunc(String functionId) {
        queryData.currentKey = functionId;
        queryMode = queryData.getAlias(queryData.currentKey);
        if ("4".equals(queryMode)) {
            PopupHelper.showTransient("正在处理....");
            RecordCollector.open(this, functionId);
            return false;
        } else if (this.tryLocalQuery(functionId)) {
            return false;
        } else {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (queryForm == null) {
                queryForm = ActionDispatcher.loadScreen("/query.xml", null);
            }

            Component container = queryForm.findChild("_container");
            if (container != null) {
                container.clearChildren();

                try {
                    queryData.buildQueryPanel(container, functionId);
                } catch (Exception e) {
                }
            }

            queryForm.setTitle(MenuNode.currentItem.getTitleByAction(functionId));
            queryForm.relayout();
            queryForm.show();
            return false;
        }
    }

    boolean showScreen(String name) {
        hidePopup();
        if ("Login".equals(name)) {
            this.loginForm.show();
            Settings settings = ConfigStore.loadSettings();
            Component field = this.loginForm.findChild("userid");
            PopupHelper.setText(field, settings.userId);
            field = this.loginForm.findChild("passwd");
            PopupHelper.setText(field, settings.password);
            field = this.loginForm.findChild("sAppName");
            name = ActionDispatcher.getCanvas().getMidletHolder().getMidlet().getAppProperty("MIDlet-Name");
            PopupHelper.setText(field, "欢迎使用 " + name);
            loginForm.relayout();
            return false;
        }

        if ("changePass".equals(name)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (this.passForm == null) {
                passForm = ActionDispatcher.loadScreen("/pass.xml", null);
            }

            Settings settings = ConfigStore.loadSettings();
            Component field = passForm.findChild("uid");
            PopupHelper.setText(field, settings.userId);
            passForm.show();
        }

        if ("Config".equals(name)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (this.configForm == null) {
                configForm = ActionDispatcher.loadScreen("/config.xml", null);
            }

            Settings settings = ConfigStore.loadSettings();
            Component field = configForm.findChild("agentMode");
            PopupHelper.setText(field, settings.agentMode);
            field = configForm.findChild("pageSize");
            PopupHelper.setText(field, settings.pageSize);
            field = configForm.findChild("fontSize");
            PopupHelper.setText(field, settings.fontSize);
            field = configForm.findChild("cid");
            PopupHelper.setText(field, settings.tag);
            field = configForm.findChild("uid");
            PopupHelper.setText(field, settings.userId);
            field = configForm.findChild("sn");
            PopupHelper.setText(field, settings.randomId);
            field = configForm.findChild("tranMode");
            PopupHelper.setText(field, settings.tranMode);
            field = configForm.findChild("menuColumn");
            PopupHelper.setText(field, "" + settings.getMenuColumns());
            field = configForm.findChild("style");
            PopupHelper.setText(field, "" + settings.getStyle());
            configForm.show();
            return false;
        }

        if ("NetLog".equals(name)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (netLogForm == null) {
                netLogForm = ActionDispatcher.loadScreen("netlog.xml", null);
            }

            this.fillNetLog();
            netLogForm.show();
            return false;
        }

        if ("Main".equals(name)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            this.showMainMenu();
            return false;
        }

        if ("Grid".equals(name)) {
            return this.queryGrid();
        }

        if ("Form".equals(name)) {
            Component focused = this.gridForm.getFocusController().getFocused();
            if (focused != null && focused instanceof ActionItem) {
                focused.activate();
            }

            return false;
        }

        if ("newForm".equals(name)) {
            this.showFormResult("-1");
        }

        if ("help".equals(name)) {
            this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
            if (helpForm == null) {
                helpForm = ActionDispatcher.loadScreen("help.xml", null);
                helpForm.setTitle(helpForm.getTitle());
            }

            helpForm.show();
        }

        return false;
    }

    boolean sortRecords(String column, String order) {
        try {
            int columnIndex = Integer.parseInt(column);
            records = resultData.sortRecords("1".equals(order), columnIndex, records, queryData.currentKey);
        } catch (Exception e) {
        }

        this.gridForm.show();

        try {
            Thread.sleep(50L);
        } catch (Exception e) {
        }

        PopupHelper.showTransient("正在排序....");
        pageIndex = 0;
        this.showPage(pageIndex);
        hidePopup();
        return false;
    }

    void fillNetLog() {
        String[] logLines = ConfigStore.loadNetLog().toArray();
        Component container = netLogForm.findChild("container");
        container.clearChildren();
        String memoryInfo = "总内存=" + Runtime.getRuntime().totalMemory() / 1024L + " K" + " 剩余内存=" + Runtime.getRuntime().freeMemory() / 1024L + " K";
        ListItem memoryRow = new ListItem();
        memoryRow.setFocusable(false);
        ChoiceItem label = new ChoiceItem();
        label.setStyleName("netlog");
        label.setText(memoryInfo);
        memoryRow.addChild(label);
        container.addChild(memoryRow);

        ListItem row;
        for (int i = 0; i < logLines.length; ++i) {
            row = new ListItem();
            row.setFocusable(false);
            label = new ChoiceItem();
            label.setStyleName("netlog");
            label.setText(logLines[i]);
            row.addChild(label);
            container.addChild(row);
        }

    }

    void showGridResult(String data) {
        PopupHelper.showTransient("正在处理....");
        this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
        if (gridForm == null) {
            gridForm = ActionDispatcher.loadScreen("/gridResult.xml", null);
        }

        resultData.fillSortMenu(gridForm, queryData.currentKey, false);
        resultData.fillSubFuncMenu(gridForm, queryData.currentKey);
        resultData.fillAttachMenu(gridForm, queryData.currentKey);
        records = null;
        records = TextUtil.splitByChar(data, '\u0005');
        records = TextUtil.removeTrailingBlank(records);
        pageIndex = 0;
        this.showPage(pageIndex);
        gridForm.show();
        gridForm.relayout();
    }

    void paging(String direction) {
        int page;
        if ("next".equals(direction)) {
            page = pageIndex + 1;
            if (page * pageSize >= records.length) {
                return;
            }

            pageIndex = page;
            this.showPage(pageIndex);
        } else if ("prev".equals(direction)) {
            page = pageIndex - 1;
            if (page < 0) {
                return;
            }

            pageIndex = page;
            this.showPage(pageIndex);
        }

    }

    void showAttach(MessagePacket packet) {
        PopupHelper.showTransient("正在处理....");
        this.pending.push(ActionDispatcher.getCanvas().getNavigator().getCurrentScreen());
        if (attachForm == null) {
            attachForm = ActionDispatcher.loadScreen("/attach.xml", null);
        }

        attachForm.show();
        String iconName = packet.format + ".png";
        Component icon = attachForm.getTopBar().findChild("ft_icon");
        if (icon instanceof PictureWidget) {
            ((PictureWidget) icon).setSource(iconName);
        }

        Component container = attachForm.findChild("_container");
        PopupHelper.setText(container, packet.data);
        hidePopup();
    }

    void setPageButtons(PopupMenu menu, boolean hasPrev, boolean hasNext) {
        try {
            Component button = menu.findChild("m_page_prev");
            button.setAttribute("enabled", FlagUtils.toStateValue(hasPrev));
            button = menu.findChild("m_page_next");
            button.setAttribute("enabled", FlagUtils.toStateValue(hasNext));
        } catch (Exception e) {
        }

    }

    void showPage(int page) {
        PopupHelper.showTransient("正在处理....");
        Component container = gridForm.findChild("_container");
        container.clearChildren();
        resultData.buildHeaderRow(gridForm, container, queryData.currentKey);
        this.setPageButtons(gridForm.getFirstMenu().getPageButtons(), page != 0, (page + 1) * pageSize < records.length);
        int start = page * pageSize;
        int end = Math.min((page + 1) * pageSize, records.length);
        resultData.buildGridRecords(container, queryData.currentKey, records, start, end, false);
        String range = "(" + start + "-" + end + "/" + records.length + ")";
        gridForm.setTitle(MenuNode.currentItem.getTitleByAction(queryData.currentKey) + range);
        hidePopup();
        ActionDispatcher.getCanvas().refresh();
    }

    void showMainMenu() {
        this.buildMainMenu();
        mainMenuForm.setTitle(MenuNode.currentItem.path);
        mainMenuForm.show();
        mainMenuForm.relayout();
    }

    void buildMainMenu() {
        if (MenuNode.currentItem == null) {
            return;
        }

        Settings settings = ConfigStore.loadSettings();
        int columns = settings.getMenuColumns();
        System.gc();
        if (mainMenuForm == null) {
            mainMenuForm = ActionDispatcher.loadScreen("/mainIconMenu.xml", null);
        }

        mainMenuForm.findChild("_container").detach();
        Component container = new Component();
        container.setName("_container");
        mainMenuForm.findChild("_sp").addChild(container);
        mainMenuForm.getFocusController().resetFocus();
        int rows = MenuNode.currentItem.children.size() / columns + 2;
        container.setAttribute("style", "layout:gridlayout(" + columns + "," + rows + ");gap:1 1");
        menuData.buildMenu(mainMenuForm, container, columns);
        mainMenuForm.setTitle(MenuNode.currentItem.path);
    }

    boolean goBack() {
        if (this.pending.isEmpty()) {
            return false;
        } else {
            Screen current = ActionDispatcher.getCanvas().getNavigator().getCurrentScreen();
            if (current == configForm) {
                configForm = null;
            }

            if (current == formResultForm) {
                formResultForm = null;
            }

            if (current == gridForm) {
                gridForm = null;
                if ("4".equals(queryMode)) {
                    RecordCollector.storeRecords(queryData.currentKey, records);
                }
            }

            if (current == helpForm) {
                helpForm = null;
            }

            if (current == mainMenuForm) {
                mainMenuForm = null;
            }

            if (current == netLogForm) {
                netLogForm = null;
            }

            if (current == queryForm) {
                queryForm = null;
            }

            if (current == passForm) {
                passForm = null;
            }

            if (current == attachForm) {
                attachForm = null;
            }

            pendingHead = null;
            Screen previous = (Screen) this.pending.pop();
            NetworkClient.getInstance().onScreen(current);
            QueryResultCache.instance.clearFor(current);
            previous.show();
            System.gc();
            return false;
        }
    }

    boolean saveConfig() {
        showPopupTimed("配置保存成功！", 1000);
        Settings settings = ConfigStore.loadSettings();
        Component field = configForm.findChild("agentMode");
        settings.agentMode = PopupHelper.getText(field);
        field = configForm.findChild("pageSize");
        settings.pageSize = PopupHelper.getText(field);
        field = configForm.findChild("fontSize");
        settings.fontSize = PopupHelper.getText(field);
        field = configForm.findChild("cid");
        settings.tag = PopupHelper.getText(field);
        field = configForm.findChild("uid");
        settings.userId = PopupHelper.getText(field);
        field = configForm.findChild("sn");
        settings.randomId = PopupHelper.getText(field);
        field = configForm.findChild("tranMode");
        settings.tranMode = PopupHelper.getText(field);
        field = configForm.findChild("menuColumn");
        settings.menuColumns = PopupHelper.getText(field);
        field = configForm.findChild("style");
        settings.style = PopupHelper.getText(field);
        if (loginForm != null) {
            field = loginForm.findChild("userid");
            ((TextElement) field).text = settings.userId;
        }

        ConfigStore.saveSettings();
        ServerConnector.proxyMode = settings.agentMode;
        try {
            pageSize = Integer.parseInt(settings.pageSize);
        } catch (Exception e) {
            // not a number: the page size stays as it was
        }
        applyStyle(settings.style);
        this.buildMainMenu();
        return false;
    }

    void applyStyle(String style) {
        String cssFile = "";
        try {
            int styleNo = Integer.parseInt(style);
            if (styleNo == 0) {
                cssFile = "adms.css";
                cssMode = 1;
            } else {
                cssFile = "adms2.css";
                cssMode = 0;
            }
        } catch (Exception e) {
            cssFile = "adms2.css";
        }

        ActionDispatcher.resetStyles();
        ActionDispatcher.applyToNavigator(ActionDispatcher.getCanvas().getNavigator(), true);
        ActionDispatcher.loadCss(cssFile);
        AdmsMidlet.applyFontSize(ActionDispatcher.getCanvas().getNavigator(), ConfigStore.loadSettings().fontSize);
        ActionDispatcher.getCanvas().getNavigator().reset();
    }

    boolean toggleStyle() {
        Settings settings = ConfigStore.loadSettings();
        String cssFile = "";

        try {
            if (cssMode == 0) {
                int styleNo = Integer.parseInt(settings.style);
                if (styleNo == 0) {
                    cssMode = 1;
                }
            }

            if (cssMode % 2 == 0) {
                cssFile = "adms.css";
                settings.style = "0";
            } else {
                cssFile = "adms2.css";
                settings.style = "1";
            }
        } catch (Exception e) {
            cssFile = "adms2.css";
            settings.style = "1";
        }

        ++cssMode;
        ConfigStore.saveSettings();
        ActionDispatcher.resetStyles();
        ActionDispatcher.loadCss(cssFile);
        ActionDispatcher.applyToNavigator(ActionDispatcher.getCanvas().getNavigator(), true);
        AdmsMidlet.applyFontSize(ActionDispatcher.getCanvas().getNavigator(), settings.fontSize);
        ActionDispatcher.getCanvas().getNavigator().reset();
        return false;
    }

    boolean login() {
        Component field = loginForm.findChild("userid");
        userId = PopupHelper.getText(field);
        field = loginForm.findChild("passwd");
        password = PopupHelper.getText(field);
        if (userId != null && userId.trim().length() != 0 && password != null && password.trim().length() != 0) {
            PopupHelper.showTransient("准备登录...");
            MessagePacket packet = new MessagePacket(1);
            packet.headFlag = "C";
            packet.userName = this.userId;
            packet.userPass = this.password;
            packet.service = "LOGIN";
            packet.data = Integer.toString(ActionDispatcher.getCanvas().getWidth());
            connectState = 1;
            this.sendRequest(packet);
            return false;
        } else {
            showPopup("请输入帐户和密码!");
            return false;
        }
    }

    boolean loginLocal() {
        Component field = loginForm.findChild("userid");
        this.userId = PopupHelper.getText(field);
        field = loginForm.findChild("passwd");
        this.password = PopupHelper.getText(field);
        Settings settings = ConfigStore.loadSettings();
        if (this.userId.equals(settings.userId) && this.password.equals(settings.password)) {
            this.menuData = ConfigStore.loadMenu();
            this.queryData = ConfigStore.loadQueryDefs();
            this.resultData = ConfigStore.loadResultDefs();
            if (this.menuData != null && this.queryData != null && this.resultData != null) {
                ActionDispatcher.getDispatcher().dispatch("show", new String[]{"Main"});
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

    void onQueryResult(MessagePacket packet) {
        String status = packet.headCode.trim();
        if ("30002".equals(status)) {
            status = "出错!" + packet.data;
        } else {
            if (!"30001".equals(status)) {
                status = "执行查询错误!返回码:" + packet.headCode;
                PopupHelper.showTransient(status);
                return;
            }

            if (!"4".equals(queryMode)) {
                resultData.setElement(packet.clientId, false);
            }

            this.showGridResult(packet.data);
            ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
            this.gridForm.relayout();
            return;
        }

        PopupHelper.showTransient(status);
    }

    void onPasswordResult(MessagePacket packet) {
        String message = packet.data;
        if (message.equals("")) {
            String code = packet.headCode.trim();
            if ("50001".equals(code)) {
                message = "恭喜：修改密码成功!";
            } else {
                message = "抱歉：修改密码失败！" + packet.data;
            }

            this.showPopup(message);
        } else {
            this.showPopup(packet.data);
        }
    }

    void onUpdateInfo(MessagePacket packet) {
        String version = packet.headVersion.trim();
        MessagePacket local = new MessagePacket();
        if (!local.headVersion.equals(version)) {
            this.downloadUrl = packet.data.trim();
            ActionDispatcher.openScreen("popupDownload.xml", null);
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
        } catch (Exception e) {
            this.showPopup("下载地址不正确或者无效：" + this.downloadUrl);
        }

    }

    void onLoginResult() {
        if (19 == this.callbackMessage.resultCode) {
            PopupHelper.showTransient("登录成功，准备初始化系统......");
            this.menuData = ConfigStore.loadMenu();
            this.queryData = ConfigStore.loadQueryDefs();
            this.resultData = ConfigStore.loadResultDefs();
            hidePopup();
            ActionDispatcher.getDispatcher().dispatch("show", new String[]{"Main"});
            this.openStartupPage();
        } else if (18 == this.callbackMessage.resultCode) {
            PopupHelper.showTransient("登录成功，准备初始化系统......");
            this.menuData = MenuNode.parseMenu(this.callbackMessage.signature);
            MenuNode.sessionToken = this.callbackMessage.sessionToken;
            this.queryData = new ReportBuilder(this.callbackMessage.sessionId);
            this.resultData = new ReportBuilder(this.callbackMessage.clientId);
            ConfigStore.saveMenuAndToken(this.callbackMessage.signature);
            ConfigStore.saveQueryDefs(this.callbackMessage.sessionId);
            ConfigStore.saveResultDefs(this.callbackMessage.clientId);
            String encoded = this.callbackMessage.language;
            if (encoded.trim().length() > 100) {
                byte[] bytes = StreamUtil.decodeBytes(encoded);
                ImageCache.instance.loadSpriteSheet(bytes);
                ConfigStore.saveSpriteSheet(bytes);
            }

            encoded = this.callbackMessage.appVersion;
            if (encoded.trim().length() > 100) {
                byte[] bytes = StreamUtil.decodeBytes(encoded);
                ImageCache.instance.loadIconStrip(bytes);
                ConfigStore.saveIconStrip(bytes);
            }

            hidePopup();
            ActionDispatcher.getDispatcher().dispatch("show", new String[]{"Main"});
            this.openStartupPage();
        } else {
            this.showPopup("登录失败！" + this.callbackMessage.data);
        }

        if (18 == this.callbackMessage.resultCode || 19 == this.callbackMessage.resultCode) {
            boolean savePass = true;
            Component savePassItem = loginForm.findChild("savePass");
            if (savePassItem instanceof SelectItem) {
                SelectItem checkBox = (SelectItem) savePassItem;
                savePass = checkBox.isChecked();
            }

            if (savePass) {
                Settings settings = ConfigStore.loadSettings();
                settings.password = this.password;
                settings.userId = this.userId;
                ConfigStore.saveSettings();
            }
        }

    }

    void openStartupPage() {
        Settings settings = ConfigStore.loadSettings();
        String action = settings.defaultAction;
        if (action.trim().length() > 0) {
            ActionDispatcher.openScreen(ActionDispatcher.findScreen(action, null));
        }

    }

    void onAttachResult(MessagePacket packet) {
        String status = packet.headCode.trim();
        if ("80002".equals(status)) {
            status = "打开附件失败!";
        } else {
            if (!"80001".equals(status)) {
                status = "读取附件失败, 返回码: " + packet.headCode;
                this.showPopup(status);
                return;
            }

            this.showAttach(packet);
            hidePopup();
            return;
        }

        this.showPopup(status);
    }

    void onSubQueryResult(MessagePacket packet) {
        String status = packet.headCode.trim();
        if ("70002".equals(status)) {
            status = "执行子查询错误!";
            this.showPopup(status);
        } else {
            if (!"70001".equals(status)) {
                status = "子查询出错,返回码:" + packet.headCode;
                this.showPopup(status);
                return;
            }

            resultData.setElement(packet.clientId, true);
            QueryResultCache.instance.storeResult(packet);
            hidePopup();
        }
    }

    void onSubmitResult(MessagePacket packet) {
        String status = packet.headCode.trim();
        if ("60001".equals(status)) {
            if (selectedIndex == -1) {
                String[] newRecords = new String[records.length + 1];
                System.arraycopy(records, 0, newRecords, 0, records.length);
                newRecords[records.length] = resultData.serializeRowValues();
                records = newRecords;
            } else {
                records[selectedIndex] = resultData.serializeRowValues();
            }

            status = "成功:正确提交到服务器";
            this.showPage(pageIndex);
        } else {
            status = "错误:提交出错[" + packet.data + "]";
        }

        this.showPopup(status);
    }

    public void onPush() {
        ActionDispatcher.getCanvas().getNavigator().setAttribute("style", "bg-color:white");
        ActionDispatcher.getDispatcher().dispatch("show", new String[]{"Login"});
    }

    public void onPop() {
    }

    public void onMessage(MessagePacket packet) {
        this.callbackMessage = packet;
        ActionDispatcher.getDispatcher().dispatch("doCallback", new String[0]);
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
