/*
 * Central engine object that owns the loaded modules and a fixed table of scenes, and routes
 * platform callbacks into them. initialize must run first: it builds and connects the modules,
 * takes typed references out of them by slot index, creates the scenes and calls the script entry
 * point. Each paint updates the current scene unless paused, follows any scene switches made
 * during that update, and draws the final scene. runFrame runs tasks posted by stage entry,
 * renders the UI, then sleeps to hold the frame rate. newGameLoad and continueGameLoad start their
 * work on new threads.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.SceneEventHandler;
import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.ai.tree.AiScriptManager;
import com.talvotra.engine.core.trigger.condition.ActorConditionChecker;
import com.talvotra.engine.animator.LoadListener;
import com.talvotra.engine.factory.ComponentFactory;
import com.talvotra.engine.factory.ComponentLoader;
import com.talvotra.engine.factory.ModuleLoader;
import com.talvotra.engine.factory.ViewFactory;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.input.InputManager;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.script.callback.ByteScriptCallback;
import com.talvotra.engine.script.callback.IndexedScriptCallback;
import com.talvotra.engine.script.callback.LoadScriptCallback;
import com.talvotra.engine.statistics.StatisticsManager;
import com.talvotra.engine.text.TextTable;
import com.talvotra.engine.trigger.script.ScriptRunner;
import com.talvotra.engine.ui.Button;
import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.Label;
import com.talvotra.engine.ui.ListView;
import com.talvotra.engine.ui.ToastManager;
import com.talvotra.engine.ui.UiManager;
import com.talvotra.platform.callback.Callback;
import com.talvotra.platform.entry.Application;
import com.talvotra.platform.entry.PaintHelper;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RecordStorage;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.PaintEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameEngine implements Releasable {
   /**
    * When true, gamePaint skips the scene update and play-time counting; gamePause sets it, and
    * gameResume and every load or stage entry clear it.
    */
   private boolean paused;
   /**
    * Design resolution: touch coordinates are scaled into it, and tile-map views and the engine
    * form are sized to it.
    */
   private int designWidth;
   private int designHeight;
   /**
    * Physical screen size; a zero in either dimension turns off touch dispatch, which also avoids
    * dividing by zero.
    */
   private int screenWidth;
   private int screenHeight;
   private int switchFrom;
   private int switchTo;
   /**
    * Scene table indexed by the ids passed to setScene, in the order built in initialize; it is
    * null before initialize and after dispose.
    */
   private Scene[] scenes;
   /**
    * Starts at 0, so the first setScene call pauses scene 0.
    */
   int currentScene;
   private Runnable switchRunnable = new NotifyTwoRunnable(this);
   private Application application;
   com.talvotra.engine.scene.Scene sceneAddin;
   private UiManager uiAddin;
   private GameData gameDataAddin;
   private ScriptHost jsBridge;
   private TextTable textTable;
   /**
    * Module slots by index, as the casts in initialize use them: 0 text, 2 UI, 4 game data, 5
    * script runner, 6 scene, 7 AI scripts, 10 script host, 11 statistics.
    */
   private AiBehavior[] modules;
   private PaintHelper paintHelper;
   private MouseState touchEvent;
   /**
    * Milliseconds per frame. runFrame uses it as the sleep budget and gamePaint as the play-time
    * step per frame.
    */
   private int frameDelayMs;
   private boolean loading;
   private StatisticsManager statistics;
   /**
    * Tasks from postTask run in insertion order at the start of the next runFrame and are then
    * cleared; pendingCount mirrors the list size so an empty queue skips iteration.
    */
   private List pendingRunnables = new ArrayList();
   private int pendingCount;
   /**
    * Scene that BaseScene returns to when its script step finishes; switchToBaseScene writes it.
    */
   public int previousScene;
   Runnable loadRunnable = new LoadTask(this);
   Runnable postRunnable = new NotifyOneRunnable(this);
   LoadListener gameLoadHandler;
   public int sceneStatus = 0;
   private Callback chargeHandler;
   private SceneEventHandler notifyHandler;
   public int frameCount;
   /**
    * Whole seconds of play, counted up in gamePaint and set to zero by a load with a full reset.
    */
   public int playTime;
   /**
    * Milliseconds below one second, carried from frame to frame.
    */
   private int playMillis;
   private Form gameForm;

   public GameEngine() {
      // 60 fps gives a 16 ms frame delay until setFps changes it.
      this.setFps(60);
      InputManager.initStates();
      System.out.println("QuickDevelop2D Engine, " + this.getVersion());
   }

   /**
    * Enters the stage through the scene module, sizes its view, resets system variables, points
    * every scene at the new stage and makes scene 0 current. It leaves progress at 99; loadGame
    * and enterScene report 100 after they place the focus sprite and save the camera.
    */
   private SpriteManager createScene(int stage, boolean resetAll, LoadListener loader, float progress) {
      SpriteManager scene = this.sceneAddin.enterStage(stage, loader, progress);
      scene.getTileMap().setViewSize(this.designWidth, this.designHeight);
      GameDataItem[] items = ((GameData)this.modules[4]).getList1();
      int i = 0;

      for(int len = items.length; i < len; ++i) {
         SystemVariable sysvar = (SystemVariable)items[i];
         // Flag 2 variables are always set to zero, flag 1 variables only when resetAll is set,
         // and any other flag keeps its value.
         switch(sysvar.getFlag()) {
         case 1:
            if (!resetAll) {
               continue;
            }
            // falls through: kind 1 is reset only when resetAll is set
         case 2:
            sysvar.setValue(0);
         }
      }

      // Every scene shares this one stage reference. It must be set after enterStage and before
      // setScene, because entering a scene may read it.
      for(i = 0; i < this.scenes.length; ++i) {
         this.scenes[i].setGameScene(scene);
      }

      this.setScene(0);
      loader.setProgress(99);
      return scene;
   }

   /**
    * Re-enters a stage without resetting flag 1 variables, places the focus sprite at the given
    * position with the given action, and queues the switch runnable for the next runFrame instead
    * of running it on the calling thread.
    */
   private void enterScene(int stage, short x, short y, byte action) {
      this.paused = false;
      Actor focus = SpriteManager.getFocusSprite();
      SpriteManager scene = this.createScene(stage, false, this.gameLoadHandler, 1.0F);
      scene.setSelected(SpriteManager.getFocusSprite());
      focus.setPosition(x, y);
      focus.setAction(action);
      scene.updateSelection();
      scene.getTileMap();
      TileMap.saveCamera();
      this.gameLoadHandler.setProgress(100);
      // Anything the caller queues after this runs after the switch runnable, since the queue
      // keeps insertion order.
      this.postTask(this.switchRunnable);
   }

   // Builds the stage for a game load started from a loader thread.
   static void loadGame(GameEngine engine, int stage, int startPoint, boolean resetAll, LoadListener loader, float progress) {
      SpriteManager scene = engine.createScene(stage, resetAll, loader, progress);
      // Only a full reset sets play time to zero; otherwise it is left as it is here.
      if (resetAll) {
         engine.playTime = 0;
      }
      // startPoint is set as the focus index before the focus sprite is read back and selected.
      scene.setFocusIndex(startPoint);
      scene.setSelected(SpriteManager.getFocusSprite());
      scene.updateSelection();
      scene.getTileMap();
      TileMap.saveCamera();
      loader.setProgress(100);
   }

   /**
    * Static wrapper around postTask for callers that hold only an engine reference.
    */
   static void enqueueTask(GameEngine engine, Runnable runnable) {
      engine.postTask(runnable);
   }

   /**
    * The list is not synchronized. The task runs in the next runFrame, after every task queued
    * before it.
    */
   private void postTask(Runnable runnable) {
      this.pendingRunnables.add(runnable);
      ++this.pendingCount;
   }

   // Remembers the current scene and switches to scene 1 unless it is already active.
   static void switchToBaseScene(GameEngine engine) {
      // Skipping when scene 1 is already active keeps previousScene from becoming 1, which would
      // make BaseScene switch back to itself.
      if (engine.currentScene != 1) {
         engine.previousScene = engine.currentScene;
         engine.setScene(1);
      }
   }

   public final Application getApplication() {
      return this.application;
   }

   public final void setScene(int index) {
      // The outgoing scene is paused before the new one is entered, and the index is recorded
      // last. Passing the current index pauses and re-enters the same scene. The call does nothing
      // until initialize has built the table.
      if (this.scenes != null) {
         this.switchFrom = this.currentScene;
         Scene scene = this.scenes[this.switchFrom];
         scene.onPause();
         this.switchTo = index;
         scene = this.scenes[this.switchTo];
         scene.onEnter();
         this.currentScene = this.switchTo;
      }
   }

   public final void setScreenSize(int w, int h) {
      this.screenWidth = w;
      this.screenHeight = h;
   }

   public final void forwardPointerDown(int x, int y, float pressure) {
      this.application.pointerDown(x, y, pressure);
   }

   public final void dispatchTouchPress(int x, int y, int pointerId) {
      // Screen coordinates are scaled to design coordinates with integer math before event 0 goes
      // to the UI; e.g. design width 240, screen width 480 and x 100 give 240*100/480 = 50.
      if (this.screenWidth != 0 && this.screenHeight != 0) {
         if (this.uiAddin != null) {
            x = this.designWidth * x / this.screenWidth;
            y = this.designHeight * y / this.screenHeight;
            this.uiAddin.handleEvent(0, x, y, pointerId);
         }
      }
   }

   /**
    * px and py are the screen size, and width and height are the design size. setApplication must
    * come first, because the paint helper is created by the application.
    */
   public final void initialize(int px, int py, int width, int height) {
      ModuleLoader mgr = null;
      this.screenWidth = px;
      this.screenHeight = py;
      this.designWidth = width;
      this.designHeight = height;
      this.paintHelper = this.application.createPaintHelper();
      mgr = new ModuleLoader();
      this.modules = mgr.createModules();
      mgr.connectModules(this.modules);

      int i;
      // After the modules are connected, each one gets a single update pass before the loader is
      // disposed; null slots are skipped.
      for(i = 0; i < this.modules.length; ++i) {
         if (this.modules[i] != null) {
            this.modules[i].update();
         }
      }

      mgr.dispose();
      // These casts bind each slot index to one type; a different type in a slot throws
      // ClassCastException here.
      this.textTable = (TextTable)this.modules[0];
      this.sceneAddin = (com.talvotra.engine.scene.Scene)this.modules[6];
      this.sceneAddin.setActorFactory(new ViewFactory());
      AiScriptManager aiScriptManager = (AiScriptManager)this.modules[7];
      aiScriptManager.setFactory(new ComponentFactory());
      ScriptRunner scriptRunner = (ScriptRunner)this.modules[5];
      scriptRunner.setChecker(new ActorConditionChecker());
      scriptRunner.setFactory(new ComponentLoader());
      scriptRunner.setListener(new ClearListener(this));
      this.uiAddin = (UiManager)this.modules[2];
      this.gameDataAddin = (GameData)this.modules[4];
      this.jsBridge = (ScriptHost)this.modules[10];

      this.statistics = (StatisticsManager)this.modules[11];

      try {
         // Array order defines the scene ids: 0 GameScreen, 1 BaseScene, 8 TextPageView, 9
         // DialogPresenter and so on. setScene, switchToBaseScene and the dialog setters rely on
         // these positions.
         Class[] sceneTypes = new Class[]{GameScreen.class, BaseScene.class, MoveSpritesScene.class, PanScene.class, StageScene.class, TweenScene.class, DelayedActionsScene.class, ClickableScene.class, TextPageView.class, DialogPresenter.class, IdleScene.class};
         this.scenes = new Scene[sceneTypes.length];

         for(i = 0; i < this.scenes.length; ++i) {
            this.scenes[i] = (Scene)sceneTypes[i].newInstance();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Loads slot 0 with the same extension that saveSuperSystemVariates writes.
      this.sceneAddin.getManager().loadSlot(0, "ssv");
      this.statisticalData("start", "1");

      try {
         // The script entry point receives this engine. A script error is printed and does not
         // stop initialization.
         this.jsBridge.callFunction("hs_main", this);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void switchSceneWithTask(int stage, short x, short y, byte action, Runnable callback) {
      // The callback is queued after the switch runnable that enterScene posts, so both run in
      // that order on the same runFrame.
      this.enterScene(stage, x, y, action);
      this.postTask(callback);
   }

   public final void notifySceneEvent(Actor actor, byte action, int value) {
      if (this.notifyHandler != null) {
         this.notifyHandler.handle(actor, action, value);
      }

   }

   /**
    * Runs the queued tasks, renders the UI, then sleeps for the rest of the frame budget; e.g. a
    * 16 ms budget with 5 ms of work sleeps 11 ms, and work over budget skips the sleep.
    */
   public final void runFrame(RenderTarget target) {
      long t = System.currentTimeMillis();
      long rem = 0L;
      if (this.pendingCount > 0) {
         Iterator it = this.pendingRunnables.iterator();

         while(it.hasNext()) {
            Runnable r = (Runnable)it.next();
            r.run();
         }

         // The list is cleared only after the loop, so each task runs once, and the count is reset
         // with it to keep the two in step.
         this.pendingRunnables.clear();
         this.pendingCount = 0;
      }

      this.uiAddin.render(target);
      rem = this.frameDelayMs - (System.currentTimeMillis() - t);
      if (rem > 0L) {
         try {
            Thread.sleep(rem);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   public final void setApplication(Application application) {
      this.application = application;
   }

   public final int getDesignWidth() {
      return this.designWidth;
   }

   public final Scene getScene(int index) {
      return this.scenes[index];
   }

   public final void forwardPointerUp(int x, int y, float pressure) {
      this.application.pointerUp(x, y, pressure);
   }

   public final void dispatchTouchRelease(int x, int y, int pointerId) {
      // Same scaling as dispatchTouchPress, with UI event 1.
      if (this.screenWidth != 0 && this.screenHeight != 0) {
         if (this.uiAddin != null) {
            x = this.designWidth * x / this.screenWidth;
            y = this.designHeight * y / this.screenHeight;
            this.uiAddin.handleEvent(1, x, y, pointerId);
         }
      }
   }

   public final int getDesignHeight() {
      return this.designHeight;
   }

   public final AiBehavior getModule(int index) {
      return this.modules[index];
   }

   public final void dispatchTouchMove(int x, int y, int pointerId) {
      // Same scaling as dispatchTouchPress, with UI event 2.
      if (this.screenWidth != 0 && this.screenHeight != 0) {
         if (this.uiAddin != null) {
            x = this.designWidth * x / this.screenWidth;
            y = this.designHeight * y / this.screenHeight;
            this.uiAddin.handleEvent(2, x, y, pointerId);
         }
      }
   }

   public void continueGameLoad(final int index) {
      // Unpauses and runs RecordRunnable for the index on a new thread, so this call returns
      // before loading finishes.
      this.paused = false;
      (new Thread(new RecordRunnable(this, index))).start();
   }

   public final boolean isFirstScene() {
      return this.currentScene == 0;
   }

   /**
    * Selects the record extension before deleting and returns true only when neither call throws.
    */
   public boolean deleteGameArchive(int index) {
      boolean status = false;

      try {
         RecordStorage.forExtension("rec");
         RecordStorage.delete(index);
         status = true;
      } catch (Exception e) {
         e.printStackTrace();
         status = false;
      }

      return status;
   }

   public void doCharge(String id, String n, String desc, int price, Object attachment) {
      // Passes the handler set by setJsChargeCallback, which stays null if that method was never
      // called.
      this.application.charge(id, n, desc, this.chargeHandler, price, attachment);
   }

   @Override
   public final void dispose() {
      // Disposes and clears every scene, then every non-null module; afterwards both tables are
      // null and setScene does nothing.
      int idx = 0;

      for(; idx < this.scenes.length; ++idx) {
         this.scenes[idx].dispose();
         this.scenes[idx] = null;
      }

      this.scenes = null;

      for(idx = 0; idx < this.modules.length; ++idx) {
         if (this.modules[idx] != null) {
            this.modules[idx].dispose();
            this.modules[idx] = null;
         }
      }

      this.modules = null;
   }

   public void exitGameMessageBox() {
      this.application.exitApp();
   }

   public final MouseState getTouchEvent() {
      return this.touchEvent;
   }

   public final ScriptHost getJsBridge() {
      return this.jsBridge;
   }

   public boolean gameArchiveExist(int index) {
      // Uses the same record extension as saveGameArchive and deleteGameArchive.
      RecordStorage.forExtension("rec");
      return RecordStorage.exists(index);
   }

   public void gameDispose() {
      this.sceneAddin.clearScene();
   }

   /**
    * Polls input, updates the current scene unless paused, then updates whichever scene became
    * current until an update leaves the index unchanged, and draws only that last scene.
    */
   public void gamePaint(Object sender, PaintEvent event) {
      RenderTarget canvas = event.getGraphics();
      InputManager.updateAll();
      int sceneIndex = this.currentScene;
      Scene scene = this.scenes[this.currentScene];
      this.paintHelper.beginFrame();
      boolean batched = this.paintHelper.needsBatch();
      if(!this.paused) {
         scene.update();
         // 游戏秒数（存档里的 playTime）：按帧间隔累计
         this.playMillis += this.frameDelayMs;
         // With a 16 ms frame, 63 frames reach 1008 ms: one second is added and 8 ms carry over,
         // and at most one second is added per frame.
         if(this.playMillis >= 1000) {
            this.playMillis -= 1000;
            ++this.playTime;
         }
      }

      // A scene entered during another scene's update runs its own update in the same frame, so it
      // updates before it is drawn.
      while(sceneIndex != this.currentScene) {
         sceneIndex = this.currentScene;
         scene = this.scenes[this.currentScene];
         scene.update();
      }

      scene.draw(canvas);
      // When the paint helper asks for batching, the batch is ended after the scene draws, the
      // layer is flushed and a new batch is opened.
      if(batched) {
         canvas.endBatch();
         this.paintHelper.flushLayer();
         canvas.beginBatch();
      }

   }

   public void gamePause() {
      this.paused = true;
      this.forwardPointerDown(0, 0, -1.0F);
      this.forwardPointerUp(0, 0, -1.0F);
   }

   public void gameResume() {
      this.paused = false;
   }

   public void gameTouch(Object sender, MouseState state) {
      // Only keeps the latest touch state for getTouchEvent.
      this.touchEvent = state;
   }

   public int getCurSceneId() {
      return this.sceneAddin.getStageIndex();
   }

   public com.talvotra.engine.gamedata.GameData getGameDataAddin() {
      return this.gameDataAddin;
   }

   public com.talvotra.engine.scene.Scene getSceneAddin() {
      return this.sceneAddin;
   }

   public String getText(int index) {
      return this.textTable.getLine(index);
   }

   public UiManager getUIAddin() {
      return this.uiAddin;
   }

   public String getVersion() {
      return "v1.0.0.0038 build-2014.01.20";
   }

   public final Form getGameForm() {
      return this.gameForm;
   }

   public void keyPressed(int keycode) {
      InputManager.pressKey(keycode);
      if (this.uiAddin != null) {
         this.uiAddin.handleKey(true, keycode);
      }
   }

   public void keyReleased(int keycode) {
      InputManager.releaseKey(keycode);
      if (this.uiAddin != null) {
         this.uiAddin.handleKey(false, keycode);
      }
   }

   public void newGameLoad(int heroIndex) {
      // Starts at the scene module's start stage.
      this.newGameLoad(heroIndex, this.sceneAddin.getStartStage());
   }

   public void newGameLoad(int heroIndex, final int stage) {
      // Unpauses and runs ActionRunnable on a new thread, so loading happens off the calling
      // thread.
      this.paused = false;
      (new Thread(new ActionRunnable(this, stage, heroIndex))).start();
   }

   public void saveGameArchive(int index) {
      // Saves with the record extension that gameArchiveExist and deleteGameArchive use.
      this.sceneAddin.getManager().saveSlot(index, "rec");
   }

   public void saveSuperSystemVariates() {
      // Writes slot 0 with the extension that initialize loads from.
      this.sceneAddin.getManager().saveSlot(0, "ssv");
   }

   public void setFps(int value) {
      // Values of zero or less are ignored. Integer division truncates, so 60 fps gives 16 ms and
      // any value over 1000 gives 0 ms.
      if (value > 0) {
         this.frameDelayMs = 1000 / value;
      }

   }

   public void setGameForm(Form form) {
      this.gameForm = form;
      // The engine's painter replaces the form's base painting, and a single TouchListener
      // instance handles up, down and drag.
      this.gameForm.removeBasePaintEvent();
      this.gameForm.addPainterListener(new PaintListener(this));
      this.gameForm.addCloseListener(new DisposeListener(this));
      TouchListener touchListener = new TouchListener(this);
      this.gameForm.addTouchUpListener(touchListener);
      this.gameForm.addTouchDownListener(touchListener);
      this.gameForm.addTouchDragListener(touchListener);
   }

   public void setInteractiveDialogForm(Form form, Label label, ListView listView) {
      // Scene 9 is DialogPresenter by the order set in initialize, so initialize must have run.
      DialogPresenter dialog = (DialogPresenter)this.scenes[9];
      dialog.setupDialog(form, label, listView);
   }

   public void setJsChargeCallback(String function) {
      // Needs jsBridge, so it must be called after initialize; doCharge passes this callback.
      this.chargeHandler = new IndexedScriptCallback(this.jsBridge, function);
   }

   public void setJsGameLoadEventHandler(String onProgress, String onLoaded, String onFailed) {
      // This handler must be set before enterScene-based loads, which call setProgress on it
      // unconditionally; LoadTask checks it for null.
      this.gameLoadHandler = new LoadScriptCallback(this.jsBridge, onProgress, onLoaded, onFailed);
   }

   public void setJsNotifyUpdateUIEventHandler(String event) {
      // notifySceneEvent forwards events only after this handler is set.
      this.notifyHandler = new ByteScriptCallback(this.jsBridge, event);
   }

   public void setNoInteractiveDialogForm(int num, Form form, Button button, Label label) {
      // Scene 8 is TextPageView by the order set in initialize.
      TextPageView dialog = (TextPageView)this.scenes[8];
      dialog.bindViews(form, button, label);
   }

   public void share() {
      this.application.share();
   }

   public void show(String msg) {
      this.application.showMessage(msg);
   }

   public void showAds(String flag) {
      this.application.showAds();
   }

   public void showGameEngineForm() {
      // Builds a design-sized form with the engine's paint and touch handlers and shows it; unlike
      // setGameForm, it adds no close listener.
      this.gameForm = new Form(this.designWidth, this.designHeight);
      this.gameForm.removeBasePaintEvent();
      this.gameForm.addPainterListener(new GamePaintHandler(this));
      GameTouchHandler touchHandler = new GameTouchHandler(this);
      this.gameForm.addTouchUpListener(touchHandler);
      this.gameForm.addTouchDownListener(touchHandler);
      this.gameForm.addTouchDragListener(touchHandler);
      this.gameForm.showDialog();
   }

   public void showTips(final String message, final int type, final long x, final long y, final long width, final long height, final int delay) {
      ToastManager.getInstance().show(message, type, (int)x, (int)y, (int)width, (int)height, delay);
   }

   public boolean soundEnableOnEntry() {
      return this.application.isSoundEnabled();
   }

   public void statisticalData(final String tag, final String cmd) {
      this.statistics.sendTag(tag, cmd);
   }

   public void switchSceneLoad(int stage, short x, short y, byte action, Form form) {
      this.enterScene(stage, x, y, action);
      // The form is closed by a task queued after the switch runnable, so it closes in the same
      // runFrame, right after the switch runnable runs.
      this.postTask(new CloseRunnable(this, form));
   }
}
