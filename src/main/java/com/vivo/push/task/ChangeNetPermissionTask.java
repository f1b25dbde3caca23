/*
 * Casts the command to b.d and snapshots r.a(a), then calls f.a(a) when d() is true or f.b(a)
 * otherwise. Only when that call returns true does it take a second snapshot and compare the two
 * by a(). Unless it returns early, it passes an aa command built from the old value and a b.f
 * command to a_2.a, keyed by the old and new values. Any exception is printed and swallowed.
 */
package com.vivo.push.task;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ChangeNetPermissionTask extends com.vivo.push.v {
   private static JoinPoint.StaticPart printStackTracePoint = null;

   static {
      initJoinPoints();
   }

   ChangeNetPermissionTask(com.vivo.push.y command) {
      super(command);
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("ChangeNetPermissionTask.java", ChangeNetPermissionTask.class);
      printStackTracePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 48);
   }

   @Override
   protected final void a(com.vivo.push.y command) {
      com.vivo.push.b.d permissionCommand = (com.vivo.push.b.d)command;
      com.vivo.push.model.b before = com.vivo.push.util.r.a(a);
      boolean enable = permissionCommand.d();

      try {
         if(enable ? f.a(a) : f.b(a)) {
            // Commands go out only if r.a() yields a different value after the change
            com.vivo.push.model.b after = com.vivo.push.util.r.a(a);
            // When both snapshots give the same non-null a(), nothing is sent. When before is
            // null, only the b.f command goes out.
            if(before != null && after != null && after.a() != null && after.a().equals(before.a())) {
               return;
            }

            if(before != null && before.a() != null) {
               com.vivo.push.b.aa previousCommand = new com.vivo.push.b.aa(before.a());
               com.vivo.push.a.a_2.a(a, before.a(), previousCommand);
            }

            if(after != null && after.a() != null) {
               com.vivo.push.b.f currentCommand = new com.vivo.push.b.f();
               com.vivo.push.a.a_2.a(a, after.a(), currentCommand);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
