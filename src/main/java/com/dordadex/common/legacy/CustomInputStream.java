/*
 * Object stream for reading saved situation files, restricted by class name and able to read
 * streams that name classes under com.dordadex.dimensiontool. readClassDescriptor() and
 * resolveClass() both map those names to DordadexSituation, its nested enums and DordadexFan. Any
 * other name must pass isAllowedClass(); resolveClass() rejects the rest with
 * InvalidClassException. When the stream's serialVersionUID differs from the local class's, the
 * local descriptor is returned in place of the stream's, so the mismatch check does not fail.
 */
package com.dordadex.common.legacy;

import com.dordadex.common.DordadexFan;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CustomInputStream extends ObjectInputStream {

	/**
	 * The only JDK classes accepted; primitives and arrays of accepted types pass through
	 * isAllowedClass() as well.
	 */
	private static final Set<String> ALLOWED_JDK_CLASSES = new HashSet<String>(Arrays.asList(
		"java.lang.String", "java.lang.Boolean", "java.lang.Byte", "java.lang.Character",
		"java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
		"java.lang.Double", "java.lang.Number", "java.lang.Enum",
		"java.math.BigDecimal", "java.math.BigInteger", "java.util.Date",
		"java.util.HashMap", "java.util.LinkedHashMap", "java.util.ArrayList",
		"java.util.LinkedList", "java.util.HashSet", "java.util.LinkedHashSet"));

	public CustomInputStream(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * Strips array markers and the L...; wrapper: "[[I" reduces to "I", a one-character primitive
	 * code that is accepted, and "[Ljava.lang.String;" reduces to "java.lang.String".
	 */
	private static boolean isAllowedClass(String className) {
		String name = className;
		while (name.startsWith("[")) {
			name = name.substring(1);
		}
		if (name.length() == 1) {
			return true;
		}
		if (name.startsWith("L") && name.endsWith(";")) {
			name = name.substring(1, name.length() - 1);
		}
		// This is a prefix match, so every class under com.dordadex. or de.synoto. is accepted.
		return name.startsWith("com.dordadex.") || name.startsWith("de.synoto.")
			|| ALLOWED_JDK_CLASSES.contains(name);
	}

	// Maps classes from the old dimensiontool package to their current location
	// and ignores serialVersionUID mismatches.
	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
		// Called for each class descriptor in the stream, before resolveClass() for that class.
		ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
		String className = resultClassDescriptor.getName();
		Class localClass;
		if (className.equals("com.dordadex.dimensiontool.DordadexSituation")) {
			localClass = DordadexSituation.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_A")) {
			localClass = DordadexSituation._A.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_B")) {
			localClass = DordadexSituation._B.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_C")) {
			localClass = DordadexSituation._C.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_D")) {
			localClass = DordadexSituation._D.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_E")) {
			localClass = DordadexSituation._E.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_F")) {
			localClass = DordadexSituation._F.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexFan")) {
			localClass = DordadexFan.class;
		} else {
			// A name that is not allowed is returned unchanged here; resolveClass() then rejects
			// it.
			if (!isAllowedClass(className)) {
				return resultClassDescriptor;
			}
			try {
				localClass = Class.forName(resultClassDescriptor.getName());
			} catch (ClassNotFoundException e) {
				// A class that cannot be found keeps the stream's descriptor, so resolveClass()
				// reports the failure.
				return resultClassDescriptor;
			}
		}
		// lookup returns null for a class that is not Serializable, in which case the stream's
		// descriptor is kept.
		ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);

		if (localClassDescriptor != null) {
			final long localSUID = localClassDescriptor.getSerialVersionUID();
			final long streamSUID = resultClassDescriptor.getSerialVersionUID();

			if (streamSUID != localSUID) {
				StringBuffer message = new StringBuffer("Overriding serialized class version mismatch: ");
				message.append("local serialVersionUID = ").append(localSUID);
				message.append(" stream serialVersionUID = ").append(streamSUID);
				new InvalidClassException(message.toString());

				// Returning the local descriptor makes the stream read the object with the local
				// class's layout and serialVersionUID.
				resultClassDescriptor = localClassDescriptor;
			}
		}
		return resultClassDescriptor;
	}

	@Override
	public Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		String className = desc.getName();
		Class localClass;
		if (className.equals("com.dordadex.dimensiontool.DordadexSituation")) {
			localClass = DordadexSituation.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_A")) {
			localClass = DordadexSituation._A.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_B")) {
			localClass = DordadexSituation._B.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_C")) {
			localClass = DordadexSituation._C.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_D")) {
			localClass = DordadexSituation._D.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_E")) {
			localClass = DordadexSituation._E.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexSituation$_F")) {
			localClass = DordadexSituation._F.class;
		} else if (className.equals("com.dordadex.dimensiontool.DordadexFan")) {
			localClass = DordadexFan.class;
		} else {
			if (!isAllowedClass(className)) {
				throw new InvalidClassException(className, "Class not permitted in situation file");
			}
			// Loaded through the thread's context class loader, so it must be able to see the
			// application classes.
			localClass = Thread.currentThread().getContextClassLoader().loadClass(className);
		}
		return localClass;
	}
}
