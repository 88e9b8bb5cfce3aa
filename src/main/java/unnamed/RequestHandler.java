/*
 * Sends three kinds of request packets (attachment 106, URL 107, form submit 108) built from
 * argument arrays, and shows their replies. Each request method checks its argument count, shows a
 * transient popup, fills a MessagePacket with AppController's user id and password, sets
 * NetworkClient.connectState to the packet id and calls sendRequest. onMessage routes each reply
 * by packetId. Page replies are parsed into a Screen, the current screen is pushed onto
 * AppController's pending stack, and the new page is shown. Submit replies become a popup.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RequestHandler extends NetworkClient {
   Screen attachPage = null;
   Screen urlPage = null;
   Screen submitPage = null;
   Screen errorPage = null;
   Screen notifyPage = null;

   /**
    * args[0] is the function id and args[1] the data; an optional args[2] sets the format. With
    * fewer than two arguments an error popup appears and nothing is sent.
    */
   public void requestAttach(Object[] args) {
      if (args.length <= 1) {
         this.showPopup("出错! 请求参数不足");
      } else {
         PopupHelper.showTransient("正在通讯, 请稍候......");
         MessagePacket request = new MessagePacket(106);
         request.headFlag = "C";
         request.userName = AppController.instance.userId;
         request.userPass = AppController.instance.password;
         request.service = "OPENATTACH";
         request.functionId = args[0].toString();
         request.data = args[1].toString();
         if (args.length >= 3) {
            request.format = args[2].toString();
         }

         NetworkClient.connectState = 106;
         this.sendRequest(request);
      }
   }

   public void requestUrl(Object[] args) {
      if (args.length <= 1) {
         this.showPopup("出错! 请求参数不足");
      } else {
         PopupHelper.showTransient("正在通讯, 请稍候......");
         MessagePacket request = new MessagePacket(107);
         request.headFlag = "C";
         request.userName = AppController.instance.userId;
         request.userPass = AppController.instance.password;
         request.service = "OPENURL";
         request.functionId = args[0].toString();
         request.data = args[1].toString();
         // A non-String format becomes empty. requestAttach keeps the packet default instead.
         if (args.length >= 3 && args[2] instanceof String) {
            request.format = args[2].toString();
         } else {
            request.format = "";
         }

         NetworkClient.connectState = 107;
         this.sendRequest(request);
      }
   }

   /**
    * args[0] is the function id, args[1] the data and args[2] the form name, looked up on the
    * current screen. The form's query string travels in the format field.
    */
   public void submitForm(Object[] args) {
      if (args.length < 3) {
         this.showPopup("出错:提交动作的参数不够");
      } else {
         String formName = args[2].toString().trim();
         Screen screen = ActionDispatcher.getCanvas().getCurrentScreen();
         Form form = screen.findForm(formName);
         if (form == null) {
            this.showPopup("出错:未找到表单");
         } else {
            this.clearPending();
            PopupHelper.showTransient("正在处理, 请稍候......");
            String data = args[1].toString();
            String query = form.toQueryString();
            MessagePacket request = new MessagePacket(108);
            request.headFlag = "C";
            request.userName = AppController.instance.userId;
            request.userPass = AppController.instance.password;
            request.service = "SUBMIT";
            request.data = data;
            request.format = query;
            request.functionId = args[0].toString();
            NetworkClient.connectState = 108;
            this.sendRequest(request);
         }
      }
   }

   public void onMessage(MessagePacket packet) {
      // The request's "communicating" box closes before its reply is shown.
      this.hidePopup();
      switch(packet.packetId) {
      case 106:
         this.showAttachPage(packet);
         break;
      case 107:
         this.showUrlPage(packet);
         break;
      case 108:
         this.showSubmitResult(packet);
         break;
      case 120:
         this.handleReserved(packet);
      }

   }

   void handleReserved(MessagePacket packet) {
   }

   /**
    * Reply data with fewer than three non-blank characters becomes an exception. rethrow passes it
    * on, along with any encoding failure, and the callers' catch blocks show it in a popup.
    */
   InputStream getContentStream(MessagePacket packet) {
      try {
         if (packet.data.trim().length() < 3) {
            throw new Exception("生成页面内容出错");
         } else {
            String content = packet.data;
            // Encoded as UTF-8 for ActionDispatcher.loadScreen.
            return new ByteArrayInputStream(content.getBytes("UTF-8"));
         }
      } catch (Throwable thrown) {
        throw RequestHandler.rethrow(thrown);
      }
   }

   void showAttachPage(MessagePacket packet) {
      // Head code "00002" marks a failed reply, and the data then holds the error text.
      if ("00002".equals(packet.headCode.trim())) {
         this.showPopup("出错:" + packet.data);
      } else {
         try {
            InputStream stream = null;
            Screen page;
            // Type 1 carries an image: it goes into ImageCache and the fixed openAttach.xml screen
            // is loaded. Any other type carries screen markup.
            if (packet.type == 1) {
               stream = packet.getDataStream();
               ImageCache.instance.loadImageFromStream(stream);
               stream.close();
               page = ActionDispatcher.loadScreen("openAttach.xml", null);
            } else {
               stream = this.getContentStream(packet);
               page = ActionDispatcher.loadScreen(stream, null);
            }

            this.addBackButton(page);
            // The screen being replaced is pushed before the new page is shown.
            AppController.instance.pending.push(ActionDispatcher.getCanvas().getCurrentScreen());
            this.clearPending();
            page.show();
            ActionDispatcher.getCanvas().refresh();
         } catch (Exception e) {
            e.printStackTrace();
            this.showPopup("出错:" + e.getMessage());
         }

      }
   }

   void showUrlPage(MessagePacket packet) {
      // Updates the shared screen width from the canvas before loadScreen builds the page.
      Component.screenWidth = ActionDispatcher.getCanvas().getWidth();
      if ("00002".equals(packet.headCode.trim())) {
         this.showPopup("出错:" + packet.data);
      } else {
         try {
            InputStream stream = this.getContentStream(packet);
            Screen page = ActionDispatcher.loadScreen(stream, null);
            this.addBackButton(page);
            AppController.instance.pending.push(ActionDispatcher.getCanvas().getCurrentScreen());
            page.show();
            this.clearPending();
            ActionDispatcher.getCanvas().refresh();
         } catch (Exception e) {
            e.printStackTrace();
            this.showPopup("出错:" + e.getMessage());
         }

      }
   }

   /**
    * Only a page whose second menu has no items gets the "back" command and the q3.png picture, so
    * a page that defines its own menu keeps it.
    */
   void addBackButton(Screen page) {
      Menu menu = page.getSecondMenu();
      if (menu.itemCount == 0) {
         menu.setActionCommand("back");
         PictureWidget picture = new PictureWidget();
         picture.setSource("q3.png");
         menu.addChild(picture);
      }

   }

   void showSubmitResult(MessagePacket packet) {
      // Only head code "00001" gives a notice popup; every other code is shown as an error.
      if ("00001".equals(packet.headCode.trim())) {
         this.showPopup("提示:" + packet.data);
      } else {
         this.showPopup("出错:" + packet.data);
      }

   }

   /**
    * The unchecked cast throws the original throwable as is, checked exceptions included. The
    * RuntimeException return type lets callers write "throw rethrow(t)" so no return statement is
    * needed after it.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

}
